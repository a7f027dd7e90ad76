/*
 * Signs the user in to Firebase through Facebook, Google or anonymous sign-in, and tracks two
 * codes: a login state and a provider code, which is saved to SharedPreferences and restored on
 * construction. Facebook login results must be forwarded through handleActivityResult to the
 * callback manager. A successful Facebook login is turned into a Firebase credential, which is
 * either used to sign in or linked to the current user, depending on the linking flag. A Firebase
 * auth state listener, the sign-in and link listeners, and the Facebook callbacks all move the
 * state, and every change is sent to registered AuthListeners. After Facebook sign-in,
 * addCompletionCallback fetches the profile and friend ids, stores them in preferences, and passes
 * gender and age range to the tracker and to topic subscription.
 */
package com.belberio.apps.quiztube.authentication;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.belberio.apps.quiztube.app.QuizApp;
import com.belberio.apps.quiztube.topics.GenderTopics;
import com.belberio.apps.quiztube.topics.TopicSubscriber;
import com.belberio.apps.quiztube.util.Preconditions;
import com.belberio.sdk.music.finder.MusicFinderManager;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestBatch;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.UserInfo;
import com.google.firebase.auth.UserProfileChangeRequest;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class FirebaseAuthenticator implements Authenticator {

	private static final String TAG = "FirebaseAuthenticator";

	/**
	 * KEY_1 holds the provider code, KEY_2 the serialized Facebook profile JSON, KEY_3 the
	 * Facebook id, and KEY_4 the Gson-serialized list of friend ids.
	 */
	private static final String KEY_1 = "FirebaseAuthenticator.KEY_1";
	private static final String KEY_2 = "FirebaseAuthenticator.KEY_2";
	private static final String KEY_3 = "FirebaseAuthenticator.KEY_3";
	private static final String KEY_4 = "FirebaseAuthenticator.KEY_4";

	/**
	 * Gson needs this reified generic type so the friends list is read back as a List<String>.
	 */
	private static final Type friendsListType = new TypeToken<List<String>>(){}.getType();

	/**
	 * Supplies the token that decides whether addCompletionCallback fetches Graph data; isSignedIn
	 * reads AccessToken.getCurrentAccessToken directly instead.
	 */
	interface TokenProvider {
		/**
		 * @return the current access token, or null
		 */
		AccessToken getToken();
	}

	private final GoogleApiClient googleApiClient;
	private final SharedPreferences preferences;
	private final TopicSubscriber profileStore;
	private final MusicFinderManager tracker;
	private final List<AuthListener> listeners;

	private final FirebaseAuth firebaseAuth;

	private final LoginManager facebookLoginManager;

	private final Gson gson;

	/**
	 * Receives activity results that handleActivityResult forwards while the provider is 2, and
	 * routes them to the callback registered in registerFacebookCallbacks.
	 */
	private CallbackManager callbackManager;

	private final TokenProvider tokenProvider;

	// -1 none, 1 logging in, 2 connected
	private int state;
	// 0 none, 1 google, 2 facebook, 3 anonymous
	private int provider;

	/**
	 * Set by setState when the state leaves 2 while the provider is 3 (anonymous); a cancelled
	 * Facebook login then falls back to the anonymous session, and profile copying after sign-in
	 * is skipped while it is set.
	 */
	private boolean signUpPending;
	/**
	 * When true, a new credential is linked to the current Firebase user instead of signing in; a
	 * link collision clears it so the retry signs in.
	 */
	private boolean linking;
	/**
	 * Kept so the collision retry in createLinkListener can reuse the same credential.
	 */
	private AuthCredential lastCredential;

	FirebaseAuthenticator(GoogleApiClient googleApiClient,
	                      SharedPreferences preferences,
	                      TopicSubscriber profileStore,
	                      MusicFinderManager tracker,
	                      FirebaseAuth firebaseAuth,
	                      LoginManager facebookLoginManager,
	                      TokenProvider tokenProvider) {

		Preconditions.checkNotNull(googleApiClient);
		Preconditions.checkNotNull(preferences);
		Preconditions.checkNotNull(profileStore);
		Preconditions.checkNotNull(tracker);
		Preconditions.checkNotNull(firebaseAuth);
		Preconditions.checkNotNull(facebookLoginManager);
		Preconditions.checkNotNull(tokenProvider);

		state = -1;
		this.firebaseAuth = registerAuthListener(firebaseAuth);
		listeners = new ArrayList<>();

		this.preferences = preferences;
		gson = new Gson();
		this.profileStore = profileStore;
		this.tracker = tracker;
		this.facebookLoginManager = facebookLoginManager;
		this.tokenProvider = tokenProvider;

		// Restores the provider code from the previous session, or 0 if none was stored.
		provider = preferences.getInt(KEY_1, 0);

		this.googleApiClient = googleApiClient;
		callbackManager = registerFacebookCallbacks();

		// Connecting here lets clearSession's isConnected check pass when a Google sign-out is
		// needed.
		googleApiClient.connect();
	}

	@Override
	public void showSignIn(Activity source, boolean linking) {
		// Order matters: setState runs while the provider is still the old value. Example: an
		// anonymous session (state 2, provider 3) calling this sets signUpPending before the
		// provider becomes 2.
		setState(1);
		provider = 2;
		this.linking = linking;
		// The user_friends permission requested here is what isSignedIn later checks for.
		LoginManager.getInstance()
				.logInWithReadPermissions(source, Arrays.asList("email", "public_profile", "user_friends"));
	}

	@Override
	public void signIn() {
		setState(1);
		provider = 3;

		// The shared sign-in listener sets state 2 on success, or resets to -1 and provider 0 and
		// notifies failure.
		firebaseAuth.signInAnonymously()
				.addOnCompleteListener(createSignInListener());
	}

	@Override
	public void handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Google results are taken only with request code 10 while the provider is 1; for provider
		// 2, every request code goes to the Facebook callback manager; any other provider ignores
		// results.
		if (provider == 1 && requestCode == 10) {
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
			if (result.isSuccess()) {
				GoogleSignInAccount googleAccount = result.getSignInAccount();
				// A null account gives a null ID token; the credential then goes through the same
				// sign-in-or-link branching as Facebook.
				AuthCredential cred = GoogleAuthProvider.getCredential(googleAccount != null ? googleAccount.getIdToken() : null, null);
				signInWithCredential(cred);
			} else {
				setState(-1);
				setProvider(0);
			}
		} else if (provider == 2) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void clearSession() {
		// The state is 1 during sign-out; the auth state listener moves it to -1 once Firebase
		// reports no user.
		setState(1);
		firebaseAuth.signOut();
		// Google sign-out happens only for provider 1 with a connected client, but the provider is
		// reset and saved as 0 for every provider.
		if (provider == 1) {
			if (googleApiClient.isConnected()) {
				Auth.GoogleSignInApi.signOut(googleApiClient);
			}
		}
		setProvider(0);
	}

	@Override
	public int getLoginType() {
		return state;
	}

	@Override
	public int getAccountState() {
		return provider;
	}

	@Override
	public void addCompletionCallback(final CompletionCallback callback) {
		// With no token the callback runs at once; otherwise it runs when both batched requests
		// finish, whether or not they succeeded. Later friend pages are not awaited.
		AccessToken token = tokenProvider.getToken();
		if (token == null) {
			callback.onComplete();
		} else {
			GraphRequest meRequest = createProfileRequest(token);
			// Building this request clears the stored friends list right away, before the batch
			// runs.
			GraphRequest friendsRequest = createFriendsRequest(token);
			GraphRequestBatch batch = new GraphRequestBatch(meRequest, friendsRequest);
			batch.addCallback(new GraphRequestBatch.Callback() {
				@Override
				public void onBatchCompleted(GraphRequestBatch graphRequests) {
					callback.onComplete();
				}
			});
			batch.executeAsync();
		}
	}

	private GraphRequest createProfileRequest(AccessToken token) {
		GraphRequest.GraphJSONObjectCallback callback = new GraphRequest.GraphJSONObjectCallback() {
			@Override
			@SuppressLint("ApplySharedPref")
			public void onCompleted(JSONObject object, GraphResponse response) {
				saveFacebookProfile(object);
			}
		};
		GraphRequest request = GraphRequest.newMeRequest(token, callback);
		Bundle parameters = new Bundle();
		parameters.putString("fields", "id, name, email, gender");
		request.setParameters(parameters);
		return request;
	}

	/**
	 * A null object, as from a failed request, leaves preferences untouched. The profile JSON is
	 * rewritten only when it changed; a missing id stores null under KEY_3, which getAccountName
	 * then returns.
	 */
	void saveFacebookProfile(JSONObject json) {
		if (json != null) {
			SharedPreferences.Editor editor = preferences.edit();

			String serializedJSON = json.toString();
			String previousSerializedJSON = preferences.getString(KEY_2, null);
			if (previousSerializedJSON == null || !previousSerializedJSON.equals(serializedJSON)) {
				editor.putString(KEY_2, serializedJSON);
			}

			String facebookId = null;
			try {
				facebookId = json.getString("id");
			} catch (JSONException e) {
				Log.e(TAG, "getFacebookId : Json Exception...", e);
				logToCrashlytics("getFacebookId : Json Exception... : " + e.getLocalizedMessage());
			}
			editor.putString(KEY_3, facebookId);
			// The synchronous commit finishes before gender and age range are sent to the tracker.
			editor.commit();

			trackGender(json);

			trackAgeRange(json);
		}
	}

	/**
	 * Subscribes only when GenderTopics maps the gender to a topic; an unmapped gender subscribes
	 * to nothing.
	 */
	private void storeGender(String gender) {
		String topic = GenderTopics.topicForGender(gender);
		if(topic != null) {
			profileStore.subscribe(topic);
		}
	}

	@SuppressLint("ApplySharedPref")
	private GraphRequest createFriendsRequest(AccessToken token) {

		// The list is reset so that each page appends to the stored list. Example: a first page
		// with ids a and b stores [a, b]; the next page with c reads that back and stores [a, b,
		// c].
		preferences.edit()
				.putString(KEY_4, "")
				.commit();

		return new GraphRequest(token, "/me/friends", null,
				HttpMethod.GET, new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				JSONObject mainObject = response.getJSONObject();
				if (mainObject != null) {
					try {
						JSONArray dataArray = mainObject.getJSONArray("data");
						if (dataArray != null) {
							// This is null unless the provider is 2 and user_friends is granted;
							// in that case the page is not stored, but paging still continues.
							List<String> friendsId = getAccountNames();
							if(friendsId != null) {
								for (int i = 0; i < dataArray.length(); i++) {
									friendsId.add(dataArray.getJSONObject(i).getString("id"));
								}

								preferences.edit()
										.putString(KEY_4, gson.toJson(friendsId, friendsListType))
										.commit();
							}
							// Each following page reuses this callback, so pages are appended one
							// after another.
							GraphRequest next = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
							if (next != null) {
								next.executeAsync();
							}
						}
					} catch (JSONException e) {
						Log.e(TAG, "getFriendsRequest : Json Exception...", e);
						logToCrashlytics("getFriendsRequest : Json Exception... : " + e.getLocalizedMessage());
					}
				} else {
					Log.e(TAG, "getFriendsRequest : Json mainObject is null...");
					logToCrashlytics("getFriendsRequest : Json mainObject is null...");
				}
			}
		});
	}

	@Override
	public void startSignIn(Activity source) {
		LoginManager.getInstance()
				.logInWithReadPermissions(source, Arrays.asList("email", "public_profile", "user_friends"));
	}

	@Override
	public List<String> getAccountNames() {
		List<String> friends = null;
		// The short-circuit keeps isSignedIn, which throws for other providers, from being called.
		// Returns null outside Facebook, and an empty list when nothing is stored.
		if (getAccountState() == 2 && isSignedIn()) {
			friends = new ArrayList<>();

			String serializedFriendsList = preferences.getString(KEY_4, "");
			if(!serializedFriendsList.isEmpty()) {
				List<String> realFriends = gson.fromJson(serializedFriendsList, friendsListType);
				friends.addAll(realFriends);
			}
		}
		return friends;
	}

	@Override
	public String getAccountName() {
		String firstName = null;
		if (getAccountState() == 2 && isSignedIn()) {
			// This is the Facebook id saved by saveFacebookProfile; it is null unless Facebook is
			// the provider and user_friends is granted.
			firstName = preferences.getString(KEY_3, null);
		}
		return firstName;
	}

	@Override
	public String getUserId() {
		// Comes from the Firebase instance id, independent of which provider is signed in.
		return FirebaseInstanceId.getInstance().getId();
	}

	@Override
	public boolean isSignedIn() {
		// Callers must check that getAccountState() returns 2 first.
		if (getAccountState() != 2) {
			throw new IllegalStateException("You cannot call this method without facebook connection.");
		}

		boolean isCanceled = false;
		// True only when a current token exists and still grants user_friends; a declined friends
		// permission counts as signed out.
		AccessToken token = AccessToken.getCurrentAccessToken();
		if (token == null) {
			isCanceled = true;
		} else {
			isCanceled = !token.getPermissions()
					.contains("user_friends");
		}
		return !isCanceled;
	}

	@Override
	public boolean addListener(AuthListener l) {
		synchronized (listeners) {
			// Null or duplicate listeners are rejected with false.
			if (l != null && !listeners.contains(l)) {
				return listeners.add(l);
			}
		}
		return false;
	}

	@Override
	public boolean removeListener(AuthListener l) {
		synchronized (listeners) {
			return listeners.remove(l);
		}
	}

	private void setState(int newState) {
		if (newState != state) {
			// This check must run before state is overwritten, because it tests the previous
			// state.
			if (state == 2 && provider == 3) {
				signUpPending = true;
			}
			state = newState;
			// Listeners are told only on a real change, while holding the list lock.
			synchronized (listeners) {
				final int count = listeners.size();
				for (int i = 0; i < count; i++) {
					listeners.get(i)
							.onStateChanged(this, newState);
				}
			}
		}
	}

	private void signInWithCredential(AuthCredential credential) {
		lastCredential = credential;
		// When linking with no current Firebase user, nothing is started and the state stays as it
		// was.
		if (!linking) {
			firebaseAuth.signInWithCredential(credential).addOnCompleteListener(
					createSignInListener());
		} else {
			FirebaseUser user = firebaseAuth.getCurrentUser();
			if (user != null) {
				user.linkWithCredential(credential).addOnCompleteListener(
						createLinkListener());
			}
		}
	}

	/**
	 * Used by the Facebook success path and by the provider 2 collision retry; branches the same
	 * way as signInWithCredential.
	 */
	private void linkWithCredential(AuthCredential credential) {
		lastCredential = credential;
		if (!linking) {
			firebaseAuth.signInWithCredential(credential).addOnCompleteListener(
					createSignInListener());
		} else {
			FirebaseUser user = firebaseAuth.getCurrentUser();
			if (user != null) {
				user.linkWithCredential(credential).addOnCompleteListener(
						createLinkListener());
			}
		}
	}

	private FirebaseAuth registerAuthListener(FirebaseAuth auth) {
		auth.addAuthStateListener(new FirebaseAuth.AuthStateListener() {
			@Override
			public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
				// Runs on registration and on every sign-in or sign-out; on sign-in it saves the
				// current provider code again so it survives restarts.
				FirebaseUser user = firebaseAuth.getCurrentUser();
				if (user != null) {
					setState(2);
					setProvider(provider);
				} else {
					setState(-1);
				}
			}
		});
		return auth;
	}

	private void setProvider(int provider) {
		// apply writes in the background, unlike the commit calls elsewhere.
		this.provider = provider;

		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt(KEY_1, this.provider);
		editor.apply();
	}

	private CallbackManager registerFacebookCallbacks() {
		CallbackManager callbackManager = CallbackManager.Factory.create();
		facebookLoginManager.registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						// Clearing this lets the sign-in or link listener copy the profile when it
						// is incomplete.
						if (signUpPending) {
							signUpPending = false;
						}

						AuthCredential credential = FacebookAuthProvider
								.getCredential(loginResult.getAccessToken().getToken());
						linkWithCredential(credential);
					}

					@Override
					public void onCancel() {
						onFacebookCancelled();
					}

					@Override
					public void onError(FacebookException error) {
						// Errors reset the state the same way a cancel does, and then notify
						// listeners of failure.
						onFacebookCancelled();
						notifyFailure();
					}
				});

		return callbackManager;
	}

	private void onFacebookCancelled() {
		// A cancelled upgrade from anonymous goes back to the anonymous session (provider 3, state
		// 2); otherwise the user is signed out with provider 0.
		if (signUpPending) {
			signUpPending = false;
			setProvider(3);
			setState(2);
		} else {
			setProvider(0);
			setState(-1);
		}
	}

	static GoogleApiClient createGoogleApiClient(QuizApp app) {
		String serverId = "YOUR_SERVER_CLIENT_ID";
		// Requesting an ID token for this server client id is what gives handleActivityResult a
		// token to build the Firebase credential from.
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(
				serverId)
				.requestEmail()
				.build();
		GoogleApiClient client = new GoogleApiClient.Builder(app)
				.addApi(Auth.GOOGLE_SIGN_IN_API, gso)
				.build();
		return client;
	}

	private void notifyFailure() {
		synchronized (listeners) {
			// onFailure does not change state; callers reset the state before calling this.
			for (int i = 0; i < listeners.size(); i++) {
				listeners.get(i)
						.onFailure();
			}
		}
	}

	private OnCompleteListener<AuthResult> createSignInListener() {
		return new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				if (task.isSuccessful()) {
					FirebaseUser user = task.getResult()
							.getUser();
					if (user != null) {
						setState(2);
						// Missing Firebase profile fields are filled from provider data, unless a
						// sign-up is still pending.
						if (!signUpPending
								&& (user.getDisplayName() == null || user.getPhotoUrl() == null)) {
							updateProfile(user);
						}
					} else {
						setState(-1);
						setProvider(0);
					}
				} else {
					Log.e(TAG, "SignIn Authentication Error : ", task.getException());
					setState(-1);
					setProvider(0);
					notifyFailure();
				}
			}
		};
	}

	private OnCompleteListener<AuthResult> createLinkListener() {
		return new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(Task<AuthResult> task) {
				if (task.isSuccessful()) {
					FirebaseUser user = task.getResult()
							.getUser();
					if (user != null) {
						setState(2);
						if (!signUpPending
								&& (user.getDisplayName() == null || user.getPhotoUrl() == null)) {
							updateProfile(user);
						}
					} else {
						setState(-1);
						setProvider(0);
					}
				} else {
					Exception exception = task.getException();
					Log.e(TAG, "LinkAccount Authentication Error : ", exception);
					// A collision while linking means the credential belongs to another Firebase
					// account. linking is cleared, so either retry path now signs in with that
					// credential. Providers other than 1 or 2 leave the state unchanged.
					if (exception != null
							&& exception instanceof com.google.firebase.auth.FirebaseAuthUserCollisionException
							&& linking) {
						linking = false;
						if (provider == 2) {
							linkWithCredential(lastCredential);
						} else if (provider == 1) {
							signInWithCredential(lastCredential);
						}
					} else {
						setState(-1);
						setProvider(0);
						notifyFailure();
					}
				}
			}
		};
	}

	private void updateProfile(FirebaseUser user) {
		String displayName = null;
		Uri photo = null;
		// The last non-null name and photo across the provider entries win; a later entry
		// overrides an earlier one.
		for (UserInfo provider : user.getProviderData()) {

			String providerDisplayName = provider.getDisplayName();
			if (providerDisplayName != null) {
				displayName = providerDisplayName;
			}

			Uri providerPhoto = provider.getPhotoUrl();
			if (providerPhoto != null) {
				photo = providerPhoto;
			}
		}

		// Update only when a found value differs from the current one, which avoids needless
		// profile writes.
		if ((displayName != null && !displayName.equals(user.getDisplayName()))
				|| (photo != null && !photo.equals(user.getPhotoUrl()))) {
			UserProfileChangeRequest request = new UserProfileChangeRequest.Builder().setDisplayName(
					displayName)
					.setPhotoUri(photo)
					.build();
			user.updateProfile(request)
					.addOnCompleteListener(new OnCompleteListener<Void>() {
						@Override
						public void onComplete(Task<Void> task) {
							// A failed update is only logged; the signed-in state is kept.
							if (!task.isSuccessful()) {
								Log.e(TAG,
										"User profile error : ",
										task.getException());
							}
						}
					});
		}
	}

	private void logToCrashlytics(String message){
		Crashlytics.log(message);
	}

	private void trackGender(JSONObject profile){
		// With null as the fallback, a missing gender skips both tracking and topic subscription.
		String gender = profile.optString("gender", null);
		if(gender != null) {
			tracker.putString("gender", gender);
			storeGender(gender);
		}
	}

	private void trackAgeRange(JSONObject profile){
		JSONObject ageRange = profile.optJSONObject("age_range");
		if(ageRange != null) {
			// A missing bound is recorded as -1; for example, {"min":21} gives min_age 21 and
			// max_age -1.
			int maxAge = ageRange.optInt("max", -1);
			int minAge = ageRange.optInt("min", -1);

			tracker.putInt("min_age", minAge);
			tracker.putInt("max_age", maxAge);
		}
	}
}
