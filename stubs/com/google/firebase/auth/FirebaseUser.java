// Stand-in for Firebase Authentication's user (not served by any registry): a view of one user
// that the FirebaseAuth stand-in keeps on this machine.
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUser implements UserInfo {

    private final FirebaseAuth auth;
    private final String uid;

    FirebaseUser(FirebaseAuth auth, String uid) {
        this.auth = auth;
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String getDisplayName() {
        // Only updateProfile sets this in the stub, while Firebase also fills it from the
        // provider's profile at sign-in.
        return auth.read(uid, "name");
    }

    @Override
    public Uri getPhotoUrl() {
        String photo = auth.read(uid, "photo");
        return photo == null ? null : Uri.parse(photo);
    }

    /** One entry per provider whose credential this user signed in or linked with. */
    public List<UserInfo> getProviderData() {
        List<UserInfo> data = new ArrayList<>();
        String providers = auth.read(uid, "providers");
        if (providers != null) {
            for (int i = providers.split(";").length; i > 0; i--) {
                // Each entry here answers null for name and photo, unlike Firebase, where each
                // carries what its provider supplied.
                data.add(new UserInfo() {
                    @Override
                    public String getDisplayName() {
                        return null;
                    }

                    @Override
                    public Uri getPhotoUrl() {
                        return null;
                    }
                });
            }
        }
        return data;
    }

    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        return auth.link(this, credential);
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        if (request.displayName != null) {
            auth.write(uid, "name", request.displayName);
        }
        if (request.photoUri != null) {
            auth.write(uid, "photo", request.photoUri.toString());
        }
        return auth.complete(null);
    }
}
