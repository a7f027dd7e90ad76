// Stand-in for Firebase Authentication (not served by any registry; its server can't be had):
// signs in on this machine. An anonymous sign-in makes a user with a fresh uid; a credential
// signs in the user it was first used by, or a new one built from what it carries. Users and the
// signed-in uid are kept in the app's preferences, so a session outlives the process. Tasks
// complete on the main thread, and auth-state listeners hear each change there, as Firebase's do.
package com.google.firebase.auth;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    private static FirebaseAuth instance;

    private final FirebaseApp app;
    private final SharedPreferences prefs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
        this.prefs = app.getApplicationContext().getSharedPreferences("firebase_auth", 0);
    }

    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        String uid = prefs.getString("current", null);
        return uid == null ? null : new FirebaseUser(this, uid);
    }

    public void addAuthStateListener(final AuthStateListener listener) {
        listeners.add(listener);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onAuthStateChanged(FirebaseAuth.this);
            }
        });
    }

    public Task<AuthResult> signInAnonymously() {
        // A fresh uid is made on every call, unlike Firebase, which answers with the anonymous
        // user already signed in if there is one.
        return signInAs(UUID.randomUUID().toString());
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.getToken() == null) {
            return fail(new IllegalArgumentException("The credential carries no token"));
        }
        // The token is never verified, so any non-null token signs in, whereas Firebase checks it
        // with its server.
        String uid = prefs.getString(credentialKey(credential), null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            addCredential(uid, credential);
        }
        return signInAs(uid);
    }

    public void signOut() {
        prefs.edit().remove("current").apply();
        notifyStateChanged();
    }

    Task<AuthResult> link(FirebaseUser user, AuthCredential credential) {
        String owner = prefs.getString(credentialKey(credential), null);
        // A further credential from a provider this user already has is accepted here; Firebase
        // refuses that as already linked.
        if (owner != null && !owner.equals(user.getUid())) {
            return fail(new FirebaseAuthUserCollisionException(
                    "This credential is already associated with a different user account."));
        }
        addCredential(user.getUid(), credential);
        return complete(new AuthResult(user));
    }

    String read(String uid, String field) {
        return prefs.getString("user." + uid + "." + field, null);
    }

    void write(String uid, String field, String value) {
        prefs.edit().putString("user." + uid + "." + field, value).apply();
    }

    <T> Task<T> complete(final T result) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                source.setResult(result);
            }
        });
        return source.getTask();
    }

    private <T> Task<T> fail(final Exception e) {
        final TaskCompletionSource<T> source = new TaskCompletionSource<>();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    private Task<AuthResult> signInAs(String uid) {
        prefs.edit().putString("current", uid).apply();
        notifyStateChanged();
        return complete(new AuthResult(new FirebaseUser(this, uid)));
    }

    private void addCredential(String uid, AuthCredential credential) {
        String providers = read(uid, "providers");
        if (providers == null || !(";" + providers + ";").contains(";" + credential.getProvider() + ";")) {
            write(uid, "providers", providers == null ? credential.getProvider() : providers + ";" + credential.getProvider());
        }
        prefs.edit().putString(credentialKey(credential), uid).apply();
    }

    private static String credentialKey(AuthCredential credential) {
        return "credential." + credential.getProvider() + ":" + credential.getToken();
    }

    private void notifyStateChanged() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (AuthStateListener listener : listeners) {
                    listener.onAuthStateChanged(FirebaseAuth.this);
                }
            }
        });
    }
}
