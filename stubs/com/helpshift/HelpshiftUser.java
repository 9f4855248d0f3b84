// Stand-in for Helpshift's user type, which Support.Delegate names; the support service is not rebuilt.
package com.helpshift;

public class HelpshiftUser {
}
