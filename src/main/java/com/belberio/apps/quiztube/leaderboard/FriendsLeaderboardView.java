/*
 * Shows the friends leaderboard as a frame that switches between a scrolling list of friends and
 * an invite panel holding the user's own row. initViews inflates the layout into this frame and
 * attaches a LeaderboardAdapter to the list. setInviteMode picks which part is visible, and
 * whether the single button means invite or permission request. onClick forwards button presses to
 * the registered InviteListeners. setFriends loads rows and then scrolls after layout so the
 * user's row comes into view. Registering, removing and dispatching listeners all lock the same
 * list.
 */
package com.belberio.apps.quiztube.leaderboard;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.common.FontUtils;
import com.belberio.apps.quiztube.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ForeachStatement")
public class FriendsLeaderboardView extends FrameLayout implements View.OnClickListener {

    // Type declarations
    // ----------------------------------------------------

    interface InviteListener {
        /**
         * Called on a button press while inviteMode is true.
         */
        void onInvite();

        /**
         * Called on a button press while inviteMode is false, which is also its initial value.
         */
        void onFbPermissionRequest();
    }


    // Properties
    // ----------------------------------------------------

    private final ArrayList<InviteListener> inviteListeners = new ArrayList<>();

    private RecyclerView friendsList;
    private LeaderboardAdapter friendsAdapter;
    private LinearLayoutManager layoutManager;

    /**
     * Current user's row inside the invite panel; filled only through bindUserRow.
     */
    private LeaderboardItemView userRowItem;

    // Invite container
    private View inviteContainer;

    // Invite user component
    private TextView inviteMessage;
    /**
     * Its text and action both follow inviteMode, set in setInviteMode.
     */
    private TextView inviteButton;

    // Invite user status
    private boolean inviteMode;

    // Initialisation
    // ----------------------------------------------------

    public FriendsLeaderboardView(Context context) {
        super(context);
        initViews(context);
    }

    @SuppressWarnings("ConstantConditions")
    private void initViews(Context context) {

        // Load the view
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot true, the layout's children are added to this frame, and root is this
        // frame itself.
        View root = inflater.inflate(R.layout.view_leaderboard_friends, this, true);

        // Friend list
        this.friendsList = (RecyclerView) root.findViewById(R.id.leaderboard_friends_view_list);

        // Layout manager
        layoutManager = new LinearLayoutManager(context);
        friendsList.setLayoutManager(layoutManager);

        // Adapter
        friendsAdapter = new LeaderboardAdapter();
        friendsList.setAdapter(friendsAdapter);

        // Invite container
        inviteContainer = root.findViewById(R.id.leaderboard_friends_invite_container_message);

        // Invite user component
        userRowItem = (LeaderboardItemView) root.findViewById(R.id.leaderboard_friends_invite_user_row_item);
        inviteMessage = (TextView) root.findViewById(R.id.leaderboard_friends_invite_message);

        // Theme it
        CropImageView friendsInviteImage = (CropImageView) root.findViewById(R.id.leaderboard_friends_invite_image);
        FontUtils.setFont(inviteMessage, "fonts/Cubano-Regular.otf");

        friendsInviteImage.setFocus(0f, 0f);

        // Invite button
        inviteButton = (TextView) root.findViewById(R.id.leaderboard_friends_invite_button);
        // This view listens only to the invite button; onClick rejects any other id.
        inviteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.leaderboard_friends_invite_button) {
            // Invite / request permission button
            if (inviteMode) {
                dispatchInvite();
            } else {
                dispatchFbPermission();
            }
        } else {
            // Registering this view as the click listener on any other view would crash here on
            // the first click.
            throw new IllegalStateException("The id is unknown : " + v.getId());
        }
    }


    // Methods
    // ----------------------------------------------------

    public void setInviteMode(boolean inviteVisible, boolean inviteEnabled) {
        // Manage invite component
        inviteContainer.setVisibility(inviteVisible ? View.VISIBLE : View.GONE);
        // The list and the invite container are always shown one at a time, never both.
        friendsList.setVisibility(inviteVisible ? View.GONE : View.VISIBLE);

        // Manage invite text
        inviteMode = inviteEnabled;

        // inviteEnabled is independent of inviteVisible: the panel can be visible while the button
        // asks for a permission instead of sending an invite.
        if (inviteEnabled) {
            inviteMessage.setText(R.string.leaderboard_invite_friends_message);
            inviteButton.setText(R.string.leaderboard_invite_friends_btn);
        } else {
            inviteMessage.setText(R.string.leaderboard_fb_permission);
            inviteButton.setText(R.string.leaderboard_fb_permission_btn);
        }
    }

    public void bindUserRow(LeaderboardEntry rowInfo, int primaryColor, int secondaryColor) {
        // Always bound with no alternate background and as selected, so the user's own row is
        // highlighted.
        userRowItem.bind(rowInfo, false, true);
        // The argument order is secondary, primary, which is the reverse of the order the adapter
        // uses for list rows.
        userRowItem.setGradientColors(secondaryColor, primaryColor);
    }

    public void setItemColors(int primaryColor, int secondaryColor) {
        // Colors are only stored in the adapter and reach rows created after this call; rows that
        // already exist keep their gradient.
        friendsAdapter.setColors(primaryColor, secondaryColor);
    }

    public void setFriends(final int currentUserId, List<LeaderboardEntry> rowInfos) {
        // The adapter gets null as its adjacent list, so it keeps whatever adjacent list it
        // already had.
        Preconditions.checkNotNull(rowInfos);

        // Set data
        friendsAdapter.setData(currentUserId, rowInfos, null);

        // Scroll to the user row
        //noinspection ConstantConditions
        post(new Runnable() {
            // Posted so the position check runs after the new data has been laid out. Worked
            // example: with the user at index 5 of 10 items the target is min(6, 9) = 6, which is
            // scrolled to if the last visible index is 4. When the user is not found the target is
            // min(0, n-1). An empty list gives -1, which never scrolls.
            @Override
            public void run() {
                // Scroll to last item & more if the user row is not visible in the actual list
                int userRowPosition = Math.min(friendsAdapter.findCurrentUserPosition() + 1, friendsAdapter.getItemCount() - 1);

                // Only scrolls downward; if the target row is already at or above the last visible
                // row, nothing moves.
                if (userRowPosition > layoutManager.findLastVisibleItemPosition()) {
                    layoutManager.scrollToPosition(userRowPosition);
                }
            }
        });
    }


    // Listeners management
    // ----------------------------------------------------

    public boolean addInviteListener(InviteListener inviteListener) {
        // Returns false for null or an already registered listener, and true only when the
        // listener was added.
        synchronized (inviteListeners) {
            return inviteListener != null
                    && !inviteListeners.contains(inviteListener)
                    && inviteListeners.add(inviteListener);

        }
    }

    public boolean removeInviteListener(InviteListener inviteListener) {
        synchronized (inviteListeners) {
            // Returns false when the listener was not registered.
            return inviteListeners.remove(inviteListener);
        }
    }

    private void dispatchInvite() {
        synchronized (inviteListeners) {
            // Listeners run in registration order while the lock is held; a callback must not add
            // or remove listeners, because the list is being iterated directly.
            for (InviteListener inviteListener : inviteListeners) {
                inviteListener.onInvite();
            }
        }
    }

    private void dispatchFbPermission() {
        synchronized (inviteListeners) {
            for (InviteListener inviteListener : inviteListeners) {
                inviteListener.onFbPermissionRequest();
            }
        }
    }
}
