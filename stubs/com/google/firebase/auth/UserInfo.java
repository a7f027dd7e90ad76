// Stand-in for Firebase Authentication's user info (not served by any registry).
package com.google.firebase.auth;

import android.net.Uri;

public interface UserInfo {
    String getDisplayName();

    Uri getPhotoUrl();
}
