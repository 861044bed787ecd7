/*
 * Copies launch extras from the activity's Intent into its @Autowired fields when inject is
 * called. Each string extra missing from the Intent leaves its field null, while jumpType falls
 * back to its current value.
 */
package com.zh.login.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BindingPhoneActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if inject is given any other target type.
    BindingPhoneActivity substitute = (BindingPhoneActivity)target;
    substitute.accountType = substitute.getIntent().getStringExtra("THIRD_BIND_STATE");
    // Passing the field itself as the default keeps its initializer value, 0, when THIRD_BIND_TYPE
    // is absent.
    substitute.jumpType = substitute.getIntent().getIntExtra("THIRD_BIND_TYPE", substitute.jumpType);
    substitute.account = substitute.getIntent().getStringExtra("OPEN_ID");
    substitute.nickName = substitute.getIntent().getStringExtra("OPEN_NAME");
    substitute.userIcon = substitute.getIntent().getStringExtra("USER_ICON_URL");
    substitute.userGender = substitute.getIntent().getStringExtra("USER_GENDER");
  }
}
