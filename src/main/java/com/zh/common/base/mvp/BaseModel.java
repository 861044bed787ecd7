/*
 * Creates the request service for the given class through ClientModule and exposes it as
 * iNetService.
 */
package com.zh.common.base.mvp;

import com.zh.common.di.module.ClientModule;

/**
 * Activity MVP: Model
 */

public class BaseModel<T> {

    public T iNetService;

    public BaseModel(ClientModule clientModule, Class<?> service){
        iNetService = clientModule.provideRequestService(clientModule).create((Class<T>) service);
    }
}
