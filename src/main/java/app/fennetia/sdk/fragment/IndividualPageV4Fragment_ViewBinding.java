package app.fennetia.sdk.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import app.fennetia.sdk.IdRes;
import app.fennetia.sdk.view.CircleImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class IndividualPageV4Fragment_ViewBinding implements Unbinder {
    @UiThread
    public IndividualPageV4Fragment_ViewBinding(IndividualPageV4Fragment target, View source) {
        target.mCoverImageView = Utils.findRequiredViewAsType(source, IdRes.coverImage, "field 'mCoverImageView'", ImageView.class);
        target.mListLayout = Utils.findRequiredViewAsType(source, IdRes.listLayout, "field 'mListLayout'", LinearLayout.class);
        target.mAvatarLoading = Utils.findRequiredViewAsType(source, IdRes.avatarLoading, "field 'mAvatarLoading'", ImageView.class);
        target.mAvatar = Utils.findRequiredViewAsType(source, IdRes.avatar, "field 'mAvatar'", CircleImageView.class);
        target.mNickname = Utils.findRequiredViewAsType(source, IdRes.nickname, "field 'mNickname'", TextView.class);
        target.mUsername = Utils.findRequiredViewAsType(source, IdRes.username, "field 'mUsername'", TextView.class);
        target.mCopyUsername = Utils.findRequiredViewAsType(source, IdRes.copyUsername, "field 'mCopyUsername'", ImageView.class);
        target.mTwitterLoginButton = Utils.findRequiredViewAsType(source, IdRes.twitterLoginButton, "field 'mTwitterLoginButton'", TwitterLoginButton.class);
    }

    @Override
    public void unbind() {}
}
