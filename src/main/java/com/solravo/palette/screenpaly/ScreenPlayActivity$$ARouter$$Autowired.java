/*
 * Fills ScreenPlayActivity.mFileInfo from the Parcelable intent extra "FILE_INFO" when ARouter
 * injection runs on the activity.
 */
package com.solravo.palette.screenpaly;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ScreenPlayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ScreenPlayActivity substitute = (ScreenPlayActivity)target;
    // A missing extra leaves mFileInfo null, which initData treats as having no videos.
    substitute.mFileInfo = substitute.getIntent().getParcelableExtra("FILE_INFO");
  }
}
