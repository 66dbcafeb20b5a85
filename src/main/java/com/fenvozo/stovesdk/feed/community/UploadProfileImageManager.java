/*
 * Uploads a local image as a profile/character image for a request described by a JSON parameter,
 * reporting each outcome through StoveNotifier. The constructor parses requestId, ui_num and path,
 * then excuteUpload validates network, file and size, shows a progress dialog and obtains an
 * online access token by refreshing the stored one or issuing a new one. CommunityNetwork calls
 * back into the ResFromNet methods with a service type, and a successful token callback (type 1 or
 * 2) starts the upload, whose result (type 4) is turned into a success or error notification.
 * mRequestId and mUiId tag every notification, and mFile must be set by validation before the
 * upload runs.
 */
package com.fenvozo.stovesdk.feed.community;

import android.content.Context;

import com.fenvozo.stovesdk.feed.community.data.CommunityAccessTokenManager;
import com.fenvozo.stovesdk.feed.utils.QosFeedUtils;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.models.ContextModel;
import com.fenvozo.stovesdkcore.models.LaunchUIModel;
import com.fenvozo.stovesdkcore.utils.StoveLogUtil;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.io.File;

import org.json.JSONObject;

public class UploadProfileImageManager implements ResFromNet
{
    private static final String TAG = "UploadProfileImageManager";

    private Context mContext = null;
    private CommunityNetwork mCommunityNetwork = null;

    /**
     * Set by hasMandatoryData and read later by requestUploadProfileImage, so it only holds a file
     * after a successful validation.
     */
    private File    mFile = null;

    private String  mRequestId = null;

    private int     mUiId = 0;
    private String   mPath = null;


    private ProgressBarDialog mProgressBarDialog = null;

    /**
     * Parsing runs before the network object is built, so any "Invalid Param" notification carries
     * whatever ids were parsed, or null and 0. Passing this makes the instance the listener for
     * every network callback.
     */
    public UploadProfileImageManager(Context context, String param)
    {
        mContext = context;
        extractData(param);

        mCommunityNetwork = new CommunityNetwork(mContext,this);
    }

    /**
     * Does nothing when validation fails, because hasMandatoryData has already sent its own
     * notification. The token request only starts the chain, and the upload itself begins in
     * onResponse.
     */
    public void excuteUpload()
    {
        if(hasMandatoryData())
        {
            mProgressBarDialog = new ProgressBarDialog(mContext);
            mProgressBarDialog.show();

            // A stored refresh token exists only if it was issued for the current member, so a
            // different member always gets a freshly issued token.
            if (QosFeedUtils.isNotEmptyOrNullString(CommunityAccessTokenManager.getOnlineRefreshToken(mContext)))
            {
                mCommunityNetwork.refreshOnlineAccessToken();
            }
            else
            {
                mCommunityNetwork.issueOnlineAccessToken();
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, each sending one LaunchUIModel: network
     * (39001), file lookup (39002), then size (-1). The file is resolved here, so this must
     * succeed before any upload.
     */
    public boolean hasMandatoryData()
    {
        // 10 × 1024 × 1024 = 10,485,760 bytes, handed to isExceedFile as the limit.
        final long  maxAttachedImageMemorySize = 10L * 1024 * 1024;

        if (!StoveUtils.isAvailableNetwork(mContext))
        {
            LaunchUIModel model = new LaunchUIModel(mRequestId, 39001, "Network Error", mUiId);
            StoveNotifier.notifyLaunchUI(model);

            StoveLogUtil.sendNetworkError(mContext, 4, mUiId, "UNABLE_NETWORK");
            return false;
        }

        mFile = QosFeedUtils.getFile(mPath);
        if (null == mFile)
        {
            LaunchUIModel model = new LaunchUIModel(mRequestId, 39002, "The file connot be found.", mUiId);
            StoveNotifier.notifyLaunchUI(model);
            return false;
        }

        if (QosFeedUtils.isExceedFile(maxAttachedImageMemorySize ,mFile))
        {
            LaunchUIModel model = new LaunchUIModel(mRequestId, -1, "media size exceed.", mUiId);
            StoveNotifier.notifyLaunchUI(model);
            return false;
        }

        return true;
    }

    /**
     * Missing keys leave the field defaults (null, 0, null). An empty or null param only notifies
     * and returns, so the object is still built.
     */
    private void extractData(String param)
    {
        if(QosFeedUtils.isNotEmptyOrNullString(param))
        {
            StoveLogger.d(TAG, "params: "+ param);
            try {
                JSONObject json = new JSONObject(param);
                if(json.has("requestId"))
                    mRequestId = json.getString("requestId");

                // getInt throws if ui_num is not numeric, jumping to the catch with requestId
                // possibly already set.
                if(json.has("ui_num"))
                    mUiId = json.getInt("ui_num");

                if(json.has("path"))
                    mPath = json.getString("path");

            } catch (Exception e) {
                // Fields parsed before the failing key keep their values and are used in the error
                // notification.
                StoveLogger.e(TAG, "extractData Exception : " + e.toString());
                LaunchUIModel model = new LaunchUIModel(mRequestId, 39002, "Invalid Param", mUiId);
                StoveNotifier.notifyLaunchUI(model);
            }
        }
        else
        {
            LaunchUIModel model = new LaunchUIModel(mRequestId, 39002, "Invalid Param", mUiId);
            StoveNotifier.notifyLaunchUI(model);
        }
    }

    private void requestUploadProfileImage()
    {
        mCommunityNetwork.createCharacterImage(mFile);
    }

    /**
     * Types 1 and 2 both mean a token was obtained and lead to the same upload.
     */
    @Override
    public void onResponse(int serviceTypes, Object response) {
        StoveLogger.d(TAG,"onResponse : " + serviceTypes);
        switch (serviceTypes){
            // online access token obtained, upload the image
            case 1:
                requestUploadProfileImage();
                break;
            case 2:
                requestUploadProfileImage();
                break;
            // image upload finished
            case 4:
                // The dialog is null when excuteUpload never passed validation, hence the null
                // check.
                if(mProgressBarDialog != null && mProgressBarDialog.isShowing())
                    mProgressBarDialog.dismiss();

                    try {
                        // The response is re-parsed from its string form, so it works whether it
                        // arrives as a JSONObject or a JSON string. Success means a "context"
                        // object is present, which is forwarded as a string with code 0.
                        JSONObject json = new JSONObject(response.toString());
                        if (json.has("context")){
                            JSONObject returnMessage = json.getJSONObject("context");
                            StoveLogger.e(TAG,"onResponse returnMessage : " + returnMessage.toString());
                            ContextModel model = new ContextModel(mRequestId, 0, "Success", mUiId, returnMessage.toString());
                            StoveNotifier.notifyContextInfo(model);
                        }else{
                            // Without "context", the body is treated as an error payload carrying
                            // return_code and return_message.
                            receivedOnErrorResponse(response);
                        }
                    } catch (Exception e) {
                        StoveLogger.e(TAG, "onResponse Exception error : " + e.toString());
                        LaunchUIModel model = new LaunchUIModel(mRequestId, 39001, "Network Error", mUiId);
                        StoveNotifier.notifyLaunchUI(model);

                        StoveLogUtil.sendNetworkError(mContext, 4, mUiId, e.getMessage());
                    }
                break;
        }
    }

    /**
     * If a token refresh (type 2) fails, the flow falls back to issuing a new token. Other listed
     * failures are reported from the response body.
     */
    @Override
    public void onErrorResponse(int serviceTypes, Object response) {
        StoveLogger.d(TAG,"onErrorResponse : " + serviceTypes);

        if(mProgressBarDialog != null && mProgressBarDialog.isShowing())
            mProgressBarDialog.dismiss();

        switch (serviceTypes){
            case 1:
                receivedOnErrorResponse(response);
                break;
            case 2:
                mCommunityNetwork.issueOnlineAccessToken();
                break;
            case 4:
                receivedOnErrorResponse(response);
                break;
        }
    }

    /**
     * Always reports 39001 "Network Error", and logs the response text only when there is one.
     */
    @Override
    public void onCommonError(int serviceTypes, Object response) {
        StoveLogger.d(TAG,"onCommonError : " + serviceTypes);
        if(mProgressBarDialog != null && mProgressBarDialog.isShowing())
            mProgressBarDialog.dismiss();

        LaunchUIModel model = new LaunchUIModel(mRequestId, 39001, "Network Error", mUiId);
        StoveNotifier.notifyLaunchUI(model);

        if(response != null)
            StoveLogUtil.sendNetworkError(mContext, 4, mUiId, response.toString());
    }

    /**
     * Starts from 39001 "Network Error" and overrides it only from a JSONObject. For example,
     * return_code "40101" gives 40101. If return_message is then missing, the code stays 40101 but
     * the message remains "Network Error", because the exception comes after the assignment.
     */
    private void receivedOnErrorResponse(Object response)
    {
        int  returnCode = 39001;
        String returnMessage = "Network Error";

        try {
            if (response instanceof JSONObject) {
                JSONObject json = (JSONObject) response;
                String returnCodeString = json.getString("return_code");
                returnCode = Integer.parseInt(returnCodeString);
                returnMessage = json.getString("return_message");
            }
        }catch (Exception e){
            StoveLogger.e(TAG, "Exception error : " + e.toString());
            StoveLogUtil.sendNetworkError(mContext, 4, mUiId, e.getMessage());
        }

        LaunchUIModel model = new LaunchUIModel(mRequestId, returnCode, returnMessage, mUiId);
        StoveNotifier.notifyLaunchUI(model);
    }
}
