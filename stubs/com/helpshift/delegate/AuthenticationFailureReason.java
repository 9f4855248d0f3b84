// Stand-in for Helpshift's authentication failure reason, which Support.Delegate names; nothing here fails it.
package com.helpshift.delegate;

public enum AuthenticationFailureReason {
}
