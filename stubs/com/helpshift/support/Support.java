// Stand-in for Helpshift's support entry: only the delegate that the game hands to the QuickGame SDK.
package com.helpshift.support;

import com.helpshift.HelpshiftUser;
import com.helpshift.delegate.AuthenticationFailureReason;

import java.io.File;

public class Support {
    public interface Delegate {
        void sessionBegan();

        void sessionEnded();

        void newConversationStarted(String message);

        void conversationEnded();

        void userRepliedToConversation(String reply);

        void userCompletedCustomerSatisfactionSurvey(int rating, String feedback);

        void displayAttachmentFile(File file);

        void didReceiveNotification(int newMessagesCount);

        void authenticationFailed(HelpshiftUser user, AuthenticationFailureReason reason);
    }
}
