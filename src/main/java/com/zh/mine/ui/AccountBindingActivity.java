/*
 * Shows which third-party account types are linked to the signed-in user and lets the user link or
 * unlink the "WEIXIN" and "QQ" types. On start it fetches the bound list from the server, keys
 * each entry by its account type in boundAccounts and sets a bound label per row. Tapping a row
 * either sends an unbind request for a stored entry or starts platform authorization through
 * UMShareAPI, whose listener sends the returned openid to the bind request; a successful bind
 * refetches the list. Account types travel as plain strings, so the map keys, click handlers,
 * switch cases and toAccountType must all use the same four values. mShareAPI is set in initData,
 * so that must run before any row click reaches thirdLogin.
 */
package com.zh.mine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zh.common.base.BaseConstant;
import com.zh.common.base.BaseObserver_mvc;
import com.zh.common.base.bean.CustomBean;
import com.zh.common.base.bean.CustomStrBean;
import com.zh.common.base.mvp.BaseActivity;
import com.zh.common.exception.ApiException;
import com.zh.common.utils.LogUtils;
import com.zh.common.utils.SpUtil;
import com.zh.common.utils.ToastUtils;
import com.zh.mine.R;
import com.zh.mine.R2;
import com.zh.mine.net.RequestManager;
import com.zh.mine.net.request.AccountBindBody;
import com.zh.mine.net.response.UserBindingBean;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

@Route(path = "/mine/account_binding")
public class AccountBindingActivity extends BaseActivity {
    /**
     * Request code for the phone-binding screen opened by checkLogin; onActivityResult matches it
     * to decide when to refetch the bound list.
     */
    private static final int REQUEST_CODE_BIND = 20;
    @BindView(R2.id.tvPhoneValue)
    TextView tvPhoneValue;
    @BindView(R2.id.tvWeChatValue)
    TextView tvWeChatValue;
    @BindView(R2.id.tvQQValue)
    TextView tvQQValue;
    @BindView(R2.id.tvFacebookValue)
    TextView tvFacebookValue;
    @BindView(R2.id.tvTwitterValue)
    TextView tvTwitterValue;
    @BindView(R2.id.tvTitle)
    TextView tvTitle;
    /**
     * 用于存已绑定的账号类型
     */
    private final WeakHashMap<String, UserBindingBean.DataBean.BussDataBean> boundAccounts = new WeakHashMap<>();
    /**
     * 微信，qq的api
     */
    private UMShareAPI mShareAPI;
    /**
     * Receives the result of the authorization started by thirdLogin(SHARE_MEDIA); onStart shows a
     * progress dialog and each of the other three callbacks hides it.
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showProgressDialog(getString(R.string.mine_please_later));
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // The openid from the platform result becomes the bound account, paired with the type
            // string from toAccountType, so SHARE_MEDIA.QQ with openid "abc" sends account "abc"
            // and type "QQ".
            String openId = map.get("openid");
            String name = map.get("name");
            String gender = map.get("gender");
            String iconUrl = map.get("iconurl");
            AccountBindBody body = new AccountBindBody();
            body.setAccount(openId);
            String accountType = toAccountType(share_media);
            body.setAccountType(accountType);
            doBind(body);
            // doBind only starts an asynchronous request, so this dialog closes before the server
            // answers.
            hideProgressDialog();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // The platform's error message is shown behind a fixed prefix.
            ToastUtils.showMessage("失败：" + throwable.getMessage());
            hideProgressDialog();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastUtils.showMessage("取消了");
            hideProgressDialog();
        }
    };

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_account_binding;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText(getString(R.string.mine_account_binding));
    }

    @Override
    protected void initData() {
        // Obtained here, before the first fetch, so later row clicks can start authorization;
        // onDestroy releases it.
        mShareAPI = UMShareAPI.get(this);
        getBindAccountInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read on every resume rather than once, so a number changed on the screen opened by
        // doBindPhone shows when the user comes back; an empty or missing value leaves the label
        // as it was.
        String mobile = SpUtil.getStringSF("mobile");
        if (!TextUtils.isEmpty(mobile)) {
            tvPhoneValue.setText(mobile);
        }
    }

    /**
     * 获取当前账号已绑定账户信息
     */
    private void getBindAccountInfo() {
        // Called from initData, after a successful bind and after the phone-binding screen returns
        // OK; errors only show a toast and keep the current map and labels.
        RequestManager.getInstance().findUserBinding(new BaseObserver_mvc<UserBindingBean>(this) {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showMessage(e.getMessage());
            }

            @Override
            public void onNext(UserBindingBean userBindingBean) {
                // A missing list leaves both the map and the labels unchanged, so labels set
                // earlier stay as they were.
                if (userBindingBean == null || userBindingBean.getData() == null || userBindingBean.getData().getBussData() == null) {
                    return;
                }
                List<UserBindingBean.DataBean.BussDataBean> bussData = userBindingBean.getData().getBussData();
                /*
                界面显示处理
                 */
                if (bussData != null) {
                    // The map and the labels are rebuilt from the server list on each refresh, so
                    // a type the server no longer reports drops out of both.
                    boundAccounts.clear();
                    // Entries with an empty account type are skipped, and if the server lists the
                    // same type twice the later entry replaces the earlier one.
                    for (UserBindingBean.DataBean.BussDataBean bean : bussData) {
                        String accountType = bean.getAccountType();
                        if (!TextUtils.isEmpty(accountType)) {
                            boundAccounts.put(accountType, bean);
                        }
                    }
                    // Keys must match the strings passed to bindOrUnBind and returned by
                    // toAccountType ("WEIXIN", "QQ", "FACEBOOK", "TWITTER").
                    tvWeChatValue.setText(boundAccounts.containsKey("WEIXIN") ? getString(R.string.mine_is_binding) : "");
                    tvQQValue.setText(boundAccounts.containsKey("QQ") ? getString(R.string.mine_is_binding) : "");
                    tvFacebookValue.setText(boundAccounts.containsKey("FACEBOOK") ? getString(R.string.mine_is_binding) : "");
                    tvTwitterValue.setText(boundAccounts.containsKey("TWITTER") ? getString(R.string.mine_is_binding) : "");
                }
            }
        });
    }

    @OnClick({R2.id.ivBack, R2.id.rlPhone, R2.id.rlWeChat, R2.id.rlQQ, R2.id.rlFacebook, R2.id.rlTwitter})
    public void onViewClicked(View view) {
        // Only the "WEIXIN" and "QQ" rows reach bindOrUnBind; the other two third-party rows just
        // show a not-supported message.
        int viewId = view.getId();
        if (viewId == R.id.ivBack) {
            finish();
        } else if (viewId == R.id.rlPhone) {
            doBindPhone();
        } else if (viewId == R.id.rlWeChat) {
            bindOrUnBind("WEIXIN");
        } else if (viewId == R.id.rlQQ) {
            bindOrUnBind("QQ");
        } else if (viewId == R.id.rlFacebook) {
            doBindFacebook();
        } else if (viewId == R.id.rlTwitter) {
            doBindTwitter();
        }
    }

    /**
     * 绑定手机号
     */
    private void doBindPhone() {
        startActivity("/mine/update_phone");
    }

    /**
     * 绑定或解绑
     *
     * @param key
     */
    private void bindOrUnBind(String key) {
        // An empty map means nothing is bound yet, so authorization starts at once without a
        // lookup.
        if (boundAccounts == null || boundAccounts.size() == 0) {
            /*
            长度为0，是未绑定账号，直接走第三方登录
             */
            doAccount(key);
            return;
        }
        // The stored entry decides the action: none means authorize and bind, and one means unbind
        // using the account and type the server reported.
        UserBindingBean.DataBean.BussDataBean bussDataBean = boundAccounts.get(key);
        /*
        为null，是未绑定账号，直接走第三方登录
         */
        if (bussDataBean == null) {
            doAccount(key);
        } else {/*
            不为null，是已绑定账号，直接走解绑接口
             */
            AccountBindBody body = new AccountBindBody();
            body.setAccount(bussDataBean.getAccount());
            body.setAccountType(bussDataBean.getAccountType());
            if (boundAccounts.containsKey(key)) {
                // On success only this key's label is cleared, and the entry is removed so the
                // next tap on the same row starts binding again.
                RequestManager.getInstance().unbinding(body, new BaseObserver_mvc<CustomStrBean>(this, true) {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(CustomStrBean customBean) {
                        if (customBean == null || customBean.getData().getBussData() == null) {
                            return;
                        }
                        setTextStatus(key, "", "", "", "");
                        boundAccounts.remove(key);
                    }
                });
            }
        }
    }

    /**
     * 第三方绑定获账号登录
     *
     * @param key
     */
    private void doAccount(String key) {
        // Keys outside the four cases do nothing, so no authorization starts for them.
        switch (key) {
            case "WEIXIN":
                thirdLogin(SHARE_MEDIA.WEIXIN);
                break;
            case "QQ":
                thirdLogin(SHARE_MEDIA.QQ);
                break;
            case "FACEBOOK":
                thirdLogin(SHARE_MEDIA.FACEBOOK);
                break;
            case "TWITTER":
                thirdLogin(SHARE_MEDIA.TWITTER);
                break;
            default:
                break;
        }
    }

    /**
     * 绑定账号
     *
     * @param body
     */
    private void doBind(AccountBindBody body) {
        if (body == null) {
            return;
        }
        // On success the whole list is fetched again instead of setting one label, so the map and
        // every label follow the server's view.
        RequestManager.getInstance().binding(body, new BaseObserver_mvc<CustomStrBean>(this, true) {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showMessage(e.getMessage());
            }

            @Override
            public void onNext(CustomStrBean customBean) {
                if (customBean == null || customBean.getData().getBussData() == null) {
                    return;
                }
                getBindAccountInfo();
            }
        });
    }

    /**
     * 设置文本状态
     */
    private void setTextStatus(String key, String weChatText, String qqText, String facebookText, String twitterText) {
        // Only the text argument that matches key is applied and the rest are ignored; for example
        // key "QQ" uses qqText alone.
        switch (key) {
            case "WEIXIN":
                tvWeChatValue.setText(weChatText);
                break;
            case "QQ":
                tvQQValue.setText(qqText);
                break;
            case "FACEBOOK":
                tvFacebookValue.setText(facebookText);
                break;
            case "TWITTER":
                tvTwitterValue.setText(twitterText);
                break;
            default:
                break;
        }
    }

    /**
     * 绑定FACEBOOK
     */
    private void doBindFacebook() {
        // No request is made for this row; the user only sees a not-supported message.
        ToastUtils.showMessage(getString(R.string.mine_nonsupport));
    }

    /**
     * 绑定TWITTER
     */
    private void doBindTwitter() {
        ToastUtils.showMessage(getString(R.string.mine_nonsupport));
    }

    /**
     * 第三方登录
     *
     * @param name
     */
    private void thirdLogin(SHARE_MEDIA name) {
        // The result comes back through umAuthListener; onActivityResult forwards activity results
        // to UMShareAPI so those callbacks can fire.
        mShareAPI.getPlatformInfo(AccountBindingActivity.this, name, umAuthListener);
    }

    /**
     * 检查当前三方是否可以登录
     *
     * @param openID
     * @param openName
     * @param platform
     * @param userGender
     * @param userIconUrl
     */
    private void checkLogin(String openID, String openName, SHARE_MEDIA platform, String userGender, String userIconUrl) {
        // Asks the server whether this openid and type can already sign in, and either signs in
        // with it or opens the phone-binding screen.
        AccountBindBody body = new AccountBindBody();
        body.setAccount(openID);
        String accountType = toAccountType(platform);
        body.setAccountType(accountType);
        RequestManager.getInstance().checkBind(body, new BaseObserver_mvc<CustomBean>(this, true) {
            @Override
            public void onError(ApiException e) {
                LogUtils.e(TAG, "");
            }

            @Override
            public void onNext(CustomBean customBean) {
                if (customBean == null) {
                    return;
                }
                CustomBean.DataBean bean = customBean.getData();
                if (bean == null) {
                    return;
                }
                // A true flag signs in with the account directly; false collects the profile
                // values into a bundle and opens the phone-binding screen for a result.
                if (bean.isBussData()) {
                    thirdLogin(openID, platform);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("OPEN_ID", openID);
                    bundle.putString("OPEN_NAME", openName);
                    bundle.putString("USER_ICON_URL", userIconUrl);
                    bundle.putString("USER_GENDER", userGender);
                    String accountType = toAccountType(platform);
                    bundle.putString("THIRD_BIND_STATE", accountType);
                    bundle.putInt("THIRD_BIND_TYPE", BaseConstant.JUMP_BINDING);
                    // When that screen returns RESULT_OK, onActivityResult reads back the same
                    // THIRD_BIND_STATE key and refetches the bound list.
                    startActivityForResult("/login/binding_phone", bundle, REQUEST_CODE_BIND);
                }
            }
        });
    }

    /**
     * 用第三方账号登录
     *
     * @param account
     */
    private void thirdLogin(String account, SHARE_MEDIA platform) {
        AccountBindBody body = new AccountBindBody();
        body.setAccount(account);
        String accountType = toAccountType(platform);
        body.setAccountType(accountType);
        // The request body carries the account and the type string from toAccountType, the same
        // pair used for binding.
        RequestManager.getInstance().thirdLogin(body, new BaseObserver_mvc<CustomStrBean>(this, true) {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showMessage(e.getMessage());
            }

            @Override
            public void onNext(CustomStrBean customBean) {
                if (customBean == null || customBean.getData().getBussData() == null) {
                    return;
                }
                // The login flag and the session id returned as bussData are stored before the row
                // for this platform is marked bound.
                SpUtil.setBooleanSF("isLogin", true);
                SpUtil.setStringSF("sessionId", customBean.getData().getBussData());
                // platform.toString() is the enum name, which lines up with the switch keys for the
                // four supported platforms; any other platform falls into the default branch and
                // no label changes.
                setTextStatus(platform.toString(), getString(R.string.mine_is_binding), getString(R.string.mine_is_binding), getString(R.string.mine_is_binding), getString(R.string.mine_is_binding));
            }
        });
    }

    /**
     * 获得当前第三方类型
     *
     * @param share_media
     * @return
     */
    private String toAccountType(SHARE_MEDIA share_media) {
        // Any platform outside the four cases yields an empty string, which matches no map key or
        // switch case elsewhere in this class.
        String accountType = "";
        switch (share_media) {
            case WEIXIN:
                accountType = "WEIXIN";
                break;
            case QQ:
                accountType = "QQ";
                break;
            case FACEBOOK:
                accountType = "FACEBOOK";
                break;
            case TWITTER:
                accountType = "TWITTER";
                break;
            default:
                break;
        }
        return accountType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI before this class handles its own request code,
        // because the authorization flow reports back through this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only an OK result with a non-empty THIRD_BIND_STATE extra refetches the list; any other
        // result leaves the screen as it is.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_BIND:
                    String key = data.getStringExtra("THIRD_BIND_STATE");
                    if (TextUtils.isEmpty(key)) {
                        return;
                    }
                    getBindAccountInfo();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the UMShareAPI instance obtained in initData once the activity is destroyed.
        UMShareAPI.get(this).release();
    }
}
