/*
 * Fetches install referrer data from two sources and hands the results to caller callbacks.
 * fetchMetaInstallReferrer asks DatabaseHelper for a JSON referrer.
 * connectGoogleInstallReferrerClient opens a Play InstallReferrerClient, reads ReferrerDetails
 * into a ReferrerInfo on the ThreadPools common pool, and then closes the client. In both flows
 * each outcome goes to the callback's onSuccess or onFailed and is also reported through
 * LogEventBuilder. closeClient and closeReferrerClient give both paths one shared way to end the
 * client connection.
 */
package app.installreferrer;

import android.content.Context;
import android.os.RemoteException;
import android.os.SystemClock;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import org.json.JSONObject;

import app.log.Logger;
import app.log.ThreadPools;
import app.log.ValueUtils;

import ad.tracking.LogEventBuilder;

import metareferrer.DatabaseHelper;
import metareferrer.InstallReferrerListener;

public abstract class InstallReferrerHelper {
    /**
     * Results arrive asynchronously through the listener, so this method returns before the
     * callback fires; callback may be null, and every use of it is guarded.
     */
    public static void fetchMetaInstallReferrer(Context context
            , String packageName, MetaReferrerCallback callback) {
            try {
                // The Logger debug flag is passed through, so the fetch runs with the same debug
                // setting as this class's logging.
                DatabaseHelper.getInstance().fetchMetaInstallReferrer(context, packageName, Logger.isDebugEnabled(), new InstallReferrerListener() {
                    @Override
                    public void onFailed(String errMsg) {
                        Logger.debug("InstallReferrer","onGetMetaInstallReferrerFailed err:"+errMsg);
                        if(callback!=null){
                            callback.onFailed(errMsg);
                        }
                        // Every failure reported by the listener is also sent as event 20026 with
                        // retry fixed at 0, whether or not a callback was supplied.
                        LogEventBuilder.create(20026)
                                .putString("class_name", "GetInstallReferrerClient")
                                .putString("function_name","connectMetaInstallReferrer.onGetMetaInstallReferrerFailed()")
                                .putString("record_msg",errMsg)
                                .putInt("retry",0)
                                .report();
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        Logger.debug("InstallReferrer","onGetMetaInstallReferrerSuccesses response.ok");
                        // A success whose response fails ValueUtils.isNotNull is turned into a
                        // failure with a fixed message, so callers only see onSuccess with a
                        // usable JSONObject.
                        if(ValueUtils.isNotNull(response)){
                            Logger.debug("InstallReferrer","onGetMetaInstallReferrerSuccesses success");
                            if(callback!=null){
                                callback.onSuccess(response);
                            }
                        }else{
                            Logger.debug("InstallReferrer","onGetMetaInstallReferrerSuccesses getMetaInstallReferrer failed,response is empty");
                            if(callback!=null){
                                callback.onFailed("meta_installReferrer is empty");
                            }
                            LogEventBuilder.create(20026)
                                    .putString("class_name", "GetInstallReferrerClient")
                                    .putString("function_name","connectMetaInstallReferrer.onGetMetaInstallReferrerSuccesses()")
                                    .putString("record_msg","meta install referrer is empty!")
                                    .putInt("retry",0)
                                    .report();
                        }
                    }
                });
            }catch (Exception e){
                // Only exceptions thrown synchronously while starting the fetch land here; unlike
                // listener failures, these are not reported as an event.
                Logger.debug("InstallReferrer","onGetMetaInstallReferrerFailed unknow err:"+e.getMessage());
                if(callback!=null){
                    callback.onFailed("getMetaInstallReferrer unknown err:"+e.getMessage());
                }
            }
    }

    /**
     * A client that fails ValueUtils.isNotNull is skipped, so callers may pass whatever they hold
     * without checking first.
     */
    public static void closeReferrerClient(InstallReferrerClient referrerClient){
        Logger.debug("InstallReferrer","start close referrer client!");
        if(ValueUtils.isNotNull(referrerClient)){
            referrerClient.endConnection();
            Logger.debug("InstallReferrer","close referrer client end!");
        }
    }

    /**
     * Builds a new client on every call and closes it on the paths that end the setup, so each
     * call is a separate one-shot connection.
     */
    public static void connectGoogleInstallReferrerClient(final Context context
            , final ReferrerCallback callback){
        try{
            // Captured before the client is built, so the reported duration covers building,
            // connecting and the wait for the pool thread to run.
            final long startTime = SystemClock.elapsedRealtime();
            Logger.debug("InstallReferrer","connectGoogleInstallReferrerClient start get InstallReferrerClient!");
            InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
            Logger.debug("InstallReferrer","connectGoogleInstallReferrerClient get InstallReferrerClient end!");
            // startConnection returns at once, and the result arrives later through this listener.
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(final int responseCode) {
                    // The referrer read, closing and callbacks run on the common pool rather than
                    // on the listener's own thread.
                    ThreadPools.executeCommon(() -> {
                        String errMsg = "";
                        // For example, a start at 1000 ms and a task running at 1350 ms give a
                        // duration of 350, logged as "duration:350".
                        long duration = SystemClock.elapsedRealtime() - startTime;
                        // Stays null on every path except a successful read of non-null details,
                        // and that alone chooses the success or failure branch below.
                        ReferrerInfo referrerInfo = null;
                        switch (responseCode) {
                            case InstallReferrerClient.InstallReferrerResponse.OK:
                                try {
                                    Logger.debug("InstallReferrer", "onInstallReferrerSetupFinished InstallReferrerResponse.OK!");
                                    ReferrerDetails details = referrerClient.getInstallReferrer();
                                    if (!ValueUtils.isNull(details)) {
                                        Logger.debug("InstallReferrer", "onInstallReferrerSetupFinished get referrerDetails success！");
                                        referrerInfo = new ReferrerInfo();
                                        referrerInfo.installReferrer = details.getInstallReferrer();
                                        referrerInfo.referrerClickTimestampSeconds = details.getReferrerClickTimestampSeconds();
                                        referrerInfo.installBeginTimestampSeconds = details.getInstallBeginTimestampSeconds();
                                        referrerInfo.referrerClickTimestampServerSeconds = details.getReferrerClickTimestampServerSeconds();
                                        referrerInfo.installBeginTimestampServerSeconds = details.getInstallBeginTimestampServerSeconds();
                                        referrerInfo.installVersion = details.getInstallVersion();
                                        referrerInfo.googlePlayInstant = details.getGooglePlayInstantParam();
                                    } else {
                                        errMsg = "referrerDetails is empty！";
                                        Logger.debug("InstallReferrer", "onInstallReferrerSetupFinished get referrerDetails failed，referrerDetails is empty！");
                                    }
                                } catch (RemoteException e) {
                                    errMsg = e.getMessage();
                                    Logger.debug("InstallReferrer", "onInstallReferrerSetupFinished get referrerDetails failed，err:" + e.getMessage());
                                } finally {
                                    // Closes the client after the read whether it returned
                                    // details, returned none, or threw RemoteException.
                                    closeClient(referrerClient);
                                }
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                                errMsg = "FEATURE_NOT_SUPPORTED!";
                                Logger.debug("InstallReferrer", "InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED!");
                                break;
                            case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                                errMsg = "SERVICE_UNAVAILABLE";
                                Logger.debug("InstallReferrer", "InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE!");
                                closeClient(referrerClient);
                                break;
                            // An unlisted response code leaves errMsg empty, so the callback gets
                            // onFailed with "".
                            default:
                                break;
                        }
                        // On success, event 20015 is reported. Every other outcome reports event
                        // 20016 with the same duration.
                        if(referrerInfo!=null){
                            if(callback!=null){
                                callback.onSuccess(referrerInfo);
                            }
                            LogEventBuilder.create(20015)
                                    .putString("class_name", "GetInstallReferrerClient")
                                    .putString("function_name","connectGoogleInstallReferrerClient.onInstallReferrerSetupFinished()")
                                    .putString("record_msg","duration:"+duration)
                                    .putInt("retry",0)
                                    .report();
                        }else{
                            if(callback!=null){
                                callback.onFailed(errMsg);
                            }
                            LogEventBuilder.create(20016)
                                    .putString("class_name", "GetInstallReferrerClient")
                                    .putString("function_name","connectGoogleInstallReferrerClient.onInstallReferrerSetupFinished()")
                                    .putString("record_msg","duration:"+duration)
                                    .putInt("retry",0)
                                    .report();
                        }
                    });
                }

                // Runs directly on the listener's thread rather than the pool, and reports no
                // event.
                @Override
                public void onInstallReferrerServiceDisconnected() {
                    if(callback!=null){
                        callback.onFailed("installReferrerServiceDisconnected");
                    }
                }
            });
        }catch (Exception e){
            // Catches failures from building the client or starting the connection; these are
            // reported under event 20017 along with the exception's text.
            if(callback!=null){
                callback.onFailed("connectGoogleInstallReferrerClient unknow err:"+e.getMessage());
            }
            LogEventBuilder.create(20017)
                    .putString("class_name", "GetInstallReferrerClient")
                    .putString("function_name","connectInstallReferrerClient()")
                    .putString("record_msg","catch exception errMsg:"+e)
                    .putInt("retry",0)
                    .report();
        }
    }


   /**
    * Delegates to closeReferrerClient.
    */
   public static void closeClient(InstallReferrerClient referrerClient) {
       InstallReferrerHelper.closeReferrerClient(referrerClient);
   }
}
