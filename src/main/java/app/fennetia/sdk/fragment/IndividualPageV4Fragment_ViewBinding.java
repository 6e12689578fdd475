/*
 * Assigns each view field of IndividualPageV4Fragment by looking up its id under the inflated
 * root; ButterKnife.bind in onCreateView creates this binding. The fields are package-private so
 * these direct assignments compile.
 */
package app.fennetia.sdk.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import app.fennetia.sdk.ViewIds;
import app.fennetia.sdk.view.CircleImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class IndividualPageV4Fragment_ViewBinding implements Unbinder {
    @UiThread
    public IndividualPageV4Fragment_ViewBinding(IndividualPageV4Fragment target, View source) {
        // findRequiredViewAsType throws IllegalStateException when an id is absent or its view has
        // another type, and the quoted field name goes into that message.
        target.mCoverImageView = Utils.findRequiredViewAsType(source, ViewIds.coverImage, "field 'mCoverImageView'", ImageView.class);
        target.mListLayout = Utils.findRequiredViewAsType(source, ViewIds.listLayout, "field 'mListLayout'", LinearLayout.class);
        target.mAvatarLoading = Utils.findRequiredViewAsType(source, ViewIds.avatarLoading, "field 'mAvatarLoading'", ImageView.class);
        target.mAvatar = Utils.findRequiredViewAsType(source, ViewIds.avatar, "field 'mAvatar'", CircleImageView.class);
        target.mNickname = Utils.findRequiredViewAsType(source, ViewIds.nickname, "field 'mNickname'", TextView.class);
        target.mUsername = Utils.findRequiredViewAsType(source, ViewIds.username, "field 'mUsername'", TextView.class);
        target.mCopyUsername = Utils.findRequiredViewAsType(source, ViewIds.copyUsername, "field 'mCopyUsername'", ImageView.class);
        target.mTwitterLoginButton = Utils.findRequiredViewAsType(source, ViewIds.twitterLoginButton, "field 'mTwitterLoginButton'", TwitterLoginButton.class);
    }

    @Override
    public void unbind() {}
}
