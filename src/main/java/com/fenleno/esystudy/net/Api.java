/*
 * Sends the app's HTTP requests to the backend and turns the replies into beans. Each endpoint
 * method clears the map inherited from LibApi, fills in its parameters and hands them to request
 * with an ARequstCall. On success, the data field of the BaseBack is parsed with gson into the
 * requested type and passed to the caller's IBaseRequestImp; on failure, the server message is
 * toasted and then forwarded to onRequestError. The constructor installs a relogin hook on request
 * that clears the saved member and sends the user back to login.
 */
package com.fenleno.esystudy.net;

import android.content.Context;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.fenleno.esystudy.activitys.login.LoginActivity;
import com.fenleno.esystudy.beans.CollectBean;
import com.fenleno.esystudy.beans.CommunityBean;
import com.fenleno.esystudy.beans.LoginBean;
import com.fenleno.esystudy.beans.MineDataBean;
import com.fenleno.esystudy.beans.ObjectBean;
import com.fenleno.esystudy.beans.PlayBean;
import com.fenleno.esystudy.beans.PlayDetailBean;
import com.fenleno.esystudy.beans.SwitchBean;
import com.fenleno.esystudy.managers.AppStatusManager;
import com.xinhongdian.lib_base.funinterfaces.IBaseRequestImp;
import com.xinhongdian.lib_base.net.ARequstCall;
import com.xinhongdian.lib_base.net.BaseBack;
import com.xinhongdian.lib_base.net.LibApi;
import com.xinhongdian.lib_base.net.Request;
import com.xinhongdian.lib_base.utils.SPUtil;
import com.xinhongdian.lib_base.utils.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class Api extends LibApi {

    public Api(final Context context) {
        super(context);
        // Runs when request reports that the session must be renewed; status and msg are not used.
        request.setiReLogin(new Request.IReLogin() {
            @Override
            public void onRelogin(int status, String msg) {
                // Skipped while LoginActivity is the current activity, so repeated relogin signals
                // on the login screen do not clear and restart again. Depends on
                // AppStatusManager.init having run, because getInstance is dereferenced directly.
                if (!LoginActivity.class.getName().equals(AppStatusManager.getInstance().getCurrentActivityName())) {
                    // The saved member is removed first, so MemberManager.getMember returns an
                    // empty Member after the restart.
                    SPUtil.remove(context, "MEMBER", "MEMBER_KEY");
                    AppStatusManager.getInstance().reInitApp();
                }
            }
        });
    }

    /**
     * @param uri       uri路径
     * @param storePath 下载路径
     */
    public void download(String uri, String storePath, String fileName, IBaseRequestImp<File> baseRequest) {
        LogUtils.e("开始下载图片到本地");
        // Cleared even though downLoadGet does not take the map, so parameters left from the
        // previous call are dropped.
        map.clear();
        File file = new File(storePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // A .nomedia file tells the Android media scanner to skip this folder, which keeps
        // downloaded images out of the gallery. If creating it fails, the error is only printed
        // and the download still starts.
        File nomedia = new File(storePath, ".nomedia");
        if (!nomedia.exists()) {
            try {
                nomedia.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        request.downLoadGet(uri, storePath, fileName, baseRequest);
    }

    /*上传单张图片*/
    public void upload(String url, final IBaseRequestImp<List<String>> imp) {
        // Wraps the single path in a list and reuses the multi-file upload.
        List<String> path = new ArrayList<>();
        path.add(url);
        upload(path, imp);
    }

    /*上传图片*/
    public void upload(List<String> urls, final IBaseRequestImp<List<String>> imp) {
        // Null or empty input reports success with an empty list at once, without sending a
        // request.
        if (urls == null || urls.size() == 0) {
            imp.onRequestSuccess(new ArrayList<>());
            return;
        }
        map.clear();
        for (int i = 0; i < urls.size(); i++) {
            // Files are keyed by position: two paths give image[0] and image[1], in list order.
            map.put("image[" + i + "]", new File(urls.get(i)));
        }
        request.sendPost("https://www.api-host.example/index/Api/app/tool/uploadImage", map, new ARequstCall<BaseBack>() {
            @Override
            public void onSuccessCall(BaseBack bean) {
                // The data field is expected to be a JSON array of strings; the TypeToken carries
                // the List<String> type to gson, which plain List.class would lose.
                List<String> path = gson.fromJson(bean.getData(), new TypeToken<List<String>>() {
                }.getType());
                // The parsed list passes through checkList before it reaches the caller.
                imp.onRequestSuccess(checkList(path));
            }

            @Override
            public void onFailedCall(int status, String msg) {
                // The toast is shown here before the caller's onRequestError runs, so callers need
                // not toast the message again.
                ToastUtil.showShort(context, msg);
                imp.onRequestError(status, msg);
            }
        });
    }


    /*登陆*/
    public void toLogin(String mobile, String password, final IBaseRequestImp<LoginBean> imp) {
        // Clearing first keeps fields of an earlier request, such as page, out of this one.
        map.clear();
        // app_id is sent with login, code sending, registration, code checking, the play list and
        // the switch parameters, but with none of the other endpoints.
        map.put("app_id", "YOUR_APP_ID");
        map.put("mobile", mobile);
        map.put("password", password);
        request.sendPost("https://www.api-host.example/index/Api/login_by_password", map, new ARequstCall<BaseBack>() {
            @Override
            public void onSuccessCall(BaseBack bean) {
                // The data object of the login reply is parsed into LoginBean; this method does
                // not store it.
                LoginBean item = gson.fromJson(bean.getData(), LoginBean.class);
                imp.onRequestSuccess(item);
            }

            @Override
            public void onFailedCall(int status, String msg) {
                ToastUtil.showShort(context, msg);
                imp.onRequestError(status, msg);
            }
        });
    }

    /*发送验证码*/
    public void sendCode(String mobile, int type, final IBaseRequestImp<BaseBack> imp) {
        map.clear();
        map.put("app_id", "YOUR_APP_ID");
        map.put("mobile", mobile);
        // type is passed through as an int without checks.
        map.put("type", type);
        request.sendPost("https://www.api-host.example/index/Api/send_sms_code", map, new ARequstCall<BaseBack>() {
            @Override
            public void onSuccessCall(BaseBack bean) {
                // The raw BaseBack is handed on unparsed, so the caller reads any data itself.
                imp.onRequestSuccess(bean);
            }

            @Override
            public void onFailedCall(int status, String msg) {
                ToastUtil.showShort(context, msg);
                imp.onRequestError(status, msg);
            }
        });
    }

    /*手机注册*/
    public void toRegister(String mobile, String code, String pwd, final IBaseRequestImp<BaseBack> imp) {
        map.clear();
        map.put("app_id", "YOUR_APP_ID");
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("password", pwd);
        request.sendPost("https://www.api-host.example/index/Api/register", map, new ARequstCall<BaseBack>() {
            @Override
            public void onSuccessCall(BaseBack bean) {
                imp.onRequestSuccess(bean);
            }

            @Override
            public void onFailedCall(int status, String msg) {
                ToastUtil.showShort(context, msg);
                imp.onRequestError(status, msg);
            }
        });

    }

    /*个人信息*/
    public void mineData(final IBaseRequestImp<MineDataBean> imp) {
        map.clear();
        // Sent with an empty map, so this call adds no parameters of its own.
        request.sendGet("https://www.api-host.example/index/Api/get_user_info", map, new ARequstCall<BaseBack>() {
            @Override
            public void onSuccessCall(BaseBack bean) {
                MineDataBean item = gson.fromJson(bean.getData(), MineDataBean.class);
                imp.onRequestSuccess(item);
            }

            @Override
            public void onFailedCall(int status, String msg) {
                ToastUtil.showShort(context, msg);
                imp.onRequestError(status, msg);
            }
        });
    }

    /*收藏列表*/
    public void collectData(int page, final IBaseRequestImp<CollectBean> imp) {
        map.clear();
        // page is sent as given; this method adds no bounds.
        map.put("page", page);
        request.sendPost("https://www.api-host.example/index/Api/get_collect_broatcasts", map, new ARequstCall<BaseBack>() {
            @Override
            public void onSuccessCall(BaseBack bean) {
                CollectBean item = gson.fromJson(bean.getData(), CollectBean.class);
                imp.onRequestSuccess(item);
            }

            @Override
            public void onFailedCall(int status, String msg) {
                ToastUtil.showShort(context, msg);
                imp.onRequestError(status, msg);
            }
        });
    }

    /*验证码验证*/
    public void checkCode(String mobile, String code, final IBaseRequestImp<ObjectBean> imp) {
        map.clear();
        map.put("app_id", "YOUR_APP_ID");
        map.put("mobile", mobile);
        map.put("code", code);
        // find_password_step1 takes the mobile number and code, and its ObjectBean reply is passed
        // on whole.
        request.sendPost("https://www.api-host.example/index/Api/find_password_step1", map, new ARequstCall<BaseBack>() {
            @Override
            public void onSuccessCall(BaseBack bean) {
                ObjectBean item = gson.fromJson(bean.getData(), ObjectBean.class);
                imp.onRequestSuccess(item);
            }

            @Override
            public void onFailedCall(int status, String msg) {
                ToastUtil.showShort(context, msg);
                imp.onRequestError(status, msg);
            }
        });
    }

    /*忘记密码*/
    public void forgetPassWord(String userId, String newPwd, final IBaseRequestImp<BaseBack> imp) {
        map.clear();
        // The step-two call takes user_id and the new password instead of mobile and code, so the
        // caller must already hold the user id.
        map.put("user_id", userId);
        map.put("password", newPwd);
        request.sendPost("https://www.api-host.example/index/Api/find_password_step2", map, new ARequstCall<BaseBack>() {
            @Override
            public void onSuccessCall(BaseBack bean) {
                imp.onRequestSuccess(bean);
            }

            @Override
            public void onFailedCall(int status, String msg) {
                ToastUtil.showShort(context, msg);
                imp.onRequestError(status, msg);
            }
        });
    }

    /*个人信息编辑*/
    public void editMineData(TreeMap<String, Object> map, final IBaseRequestImp<BaseBack> imp) {
        // Uses the caller's map, which hides the inherited field; that field is neither cleared
        // nor used here, so the caller supplies every parameter.
        request.sendPost("https://www.api-host.example/index/Api/edit_user_info", map, new ARequstCall<BaseBack>() {
            @Override
            public void onSuccessCall(BaseBack bean) {
                imp.onRequestSuccess(bean);
            }

            @Override
            public void onFailedCall(int status, String msg) {
                ToastUtil.showShort(context, msg);
                imp.onRequestError(status, msg);
            }
        });
    }

    /*播出列表*/
    public void playList(int page, final IBaseRequestImp<PlayBean> imp) {
        map.clear();
        map.put("app_id", "YOUR_APP_ID");
        map.put("page", page);
        request.sendGet("https://www.api-host.example/index/Api/broatcast_list", map, new ARequstCall<BaseBack>() {
            @Override
            public void onSuccessCall(BaseBack bean) {
                PlayBean item = gson.fromJson(bean.getData(), PlayBean.class);
                imp.onRequestSuccess(item);
            }

            @Override
            public void onFailedCall(int status, String msg) {
                ToastUtil.showShort(context, msg);
                imp.onRequestError(status, msg);
            }
        });
    }

    /*播出详情*/
    public void playDetail(String broatcast_id, final IBaseRequestImp<PlayDetailBean> imp) {
        map.clear();
        map.put("broatcast_id", broatcast_id);
        request.sendGet("https://www.api-host.example/index/Api/broatcast_info", map, new ARequstCall<BaseBack>() {
            @Override
            public void onSuccessCall(BaseBack bean) {
                PlayDetailBean item = gson.fromJson(bean.getData(), PlayDetailBean.class);
                imp.onRequestSuccess(item);
            }

            @Override
            public void onFailedCall(int status, String msg) {
                ToastUtil.showShort(context, msg);
                imp.onRequestError(status, msg);
            }
        });
    }

    /*评论列表*/
    public void commentList(String broatcast_id, int page, final IBaseRequestImp<List<CommunityBean.DataBean>> imp) {
        map.clear();
        map.put("broatcast_id", broatcast_id);
        map.put("page", page);
        request.sendGet("https://www.api-host.example/index/Api/comment_list", map, new ARequstCall<BaseBack>() {
            @Override
            public void onSuccessCall(BaseBack bean) {
                CommunityBean item = gson.fromJson(bean.getData(), CommunityBean.class);
                // Only the inner data list of the parsed CommunityBean reaches the caller; the
                // wrapper is dropped.
                imp.onRequestSuccess(item.getData());
            }

            @Override
            public void onFailedCall(int status, String msg) {
                ToastUtil.showShort(context, msg);
                imp.onRequestError(status, msg);
            }
        });
    }

    /*发布评论*/
    public void pushComment(String broatcast_id, String content, final IBaseRequestImp<BaseBack> imp) {
        map.clear();
        map.put("broatcast_id", broatcast_id);
        map.put("content", content);
        // Posting a comment goes through sendGet, like the list and detail reads, while setVip and
        // setCollect use sendPost.
        request.sendGet("https://www.api-host.example/index/Api/comments", map, new ARequstCall<BaseBack>() {
            @Override
            public void onSuccessCall(BaseBack bean) {
                imp.onRequestSuccess(bean);
            }

            @Override
            public void onFailedCall(int status, String msg) {
                ToastUtil.showShort(context, msg);
                imp.onRequestError(status, msg);
            }
        });
    }

    /*背景开关参数*/
    public void bgSwitch(final IBaseRequestImp<SwitchBean> imp) {
        map.clear();
        map.put("app_id", "YOUR_APP_ID");
        request.sendGet("https://www.api-host.example/index/Api/get_param_value", map, new ARequstCall<BaseBack>() {
            @Override
            public void onSuccessCall(BaseBack bean) {
                SwitchBean item = gson.fromJson(bean.getData(), SwitchBean.class);
                imp.onRequestSuccess(item);
            }

            @Override
            public void onFailedCall(int status, String msg) {
                ToastUtil.showShort(context, msg);
                imp.onRequestError(status, msg);
            }
        });
    }

    /*设置vip*/
    public void setVip(String isVip, final IBaseRequestImp<BaseBack> imp) {
        map.clear();
        // is_vip is sent as the caller's string, without conversion.
        map.put("is_vip", isVip);
        request.sendPost("https://www.api-host.example/index/Api/set_vip", map, new ARequstCall<BaseBack>() {
            @Override
            public void onSuccessCall(BaseBack bean) {
                imp.onRequestSuccess(bean);
            }

            @Override
            public void onFailedCall(int status, String msg) {
                ToastUtil.showShort(context, msg);
                imp.onRequestError(status, msg);
            }
        });
    }

    /*设置收藏*/
    public void setCollect(String broatcast_id, final IBaseRequestImp<BaseBack> imp) {
        map.clear();
        map.put("broatcast_id", broatcast_id);
        // Only the broadcast id is sent; the BaseBack reply is returned unparsed, leaving the
        // caller to read the result.
        request.sendPost("https://www.api-host.example/index/Api/collect_broatcast", map, new ARequstCall<BaseBack>() {
            @Override
            public void onSuccessCall(BaseBack bean) {
                imp.onRequestSuccess(bean);
            }

            @Override
            public void onFailedCall(int status, String msg) {
                ToastUtil.showShort(context, msg);
                imp.onRequestError(status, msg);
            }
        });
    }
}
