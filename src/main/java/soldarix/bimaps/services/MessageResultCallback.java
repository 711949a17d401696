/*
 * Passed as the callback of a wearable message send, it turns the result into a log line under
 * WearMessageService's tag: success goes to the normal log, and any other status goes to the error
 * log with that status shown.
 */
package soldarix.bimaps.services;

import soldarix.bimaps.helpers.Logger;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.MessageApi;

/**
 * Logs whether a message to the watch was delivered.
 */
class MessageResultCallback implements ResultCallback<MessageApi.SendMessageResult> {

    @Override
    public void onResult(MessageApi.SendMessageResult sendMessageResult) {
        if (sendMessageResult.getStatus().isSuccess()) {
            Logger.log(WearMessageService.LOG_TAG, "Message sent: " + sendMessageResult.getStatus());
        } else {
            Logger.error(WearMessageService.LOG_TAG, "Message not sent: " + sendMessageResult.getStatus());
        }
    }
}
