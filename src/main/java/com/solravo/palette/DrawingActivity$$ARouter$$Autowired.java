/*
 * Sets DrawingActivity's mNoteType and mFileInfo from the NOTES_KEYS and FILE_INFO extras of its
 * starting intent; a missing extra sets the field to null.
 */
package com.solravo.palette;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DrawingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Unchecked cast: any other target throws ClassCastException.
    DrawingActivity substitute = (DrawingActivity)target;
    substitute.mNoteType = substitute.getIntent().getStringExtra("NOTES_KEYS");
    substitute.mFileInfo = substitute.getIntent().getParcelableExtra("FILE_INFO");
  }
}
