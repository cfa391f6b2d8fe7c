/*
 * Runs real-name verification as three fragment pages keyed 0 to 2 in one container:
 * IdCardNameFragment, FaceDiscernFragment and AuthenticationResultFragment. It always opens on the
 * first page. Moving on is left to code that calls getFragmentLoader with one of the KEY_
 * constants.
 */
package com.gardavik.online.activity;

import android.content.Context;
import android.content.Intent;

import com.gardavik.base.base.IPresenter;
import com.gardavik.online.R;
import com.gardavik.online.fragment.realname.AuthenticationResultFragment;
import com.gardavik.online.fragment.realname.FaceDiscernFragment;
import com.gardavik.online.fragment.realname.IdCardNameFragment;
import com.gardavik.online.util.FragmentLoader;
import com.gardavik.ui.base.BaseActivity;

public class RealNameAuthenticationActivity extends BaseActivity {

    public static final int KEY_ID_CARD = 0;

    public static final int KEY_FACE_DISCERN = 1;

    public static final int KEY_RESULT = 2;

    private FragmentLoader fragmentLoader;

    public static void startActivity(Context context){
        context.startActivity(new Intent(context,RealNameAuthenticationActivity.class));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_real_name_authentication;
    }

    @Override
    public IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The keys passed to add are the numbers callers use with load, so load(KEY_FACE_DISCERN)
        // shows FaceDiscernFragment.
        fragmentLoader = new FragmentLoader(getSupportFragmentManager(), R.id.fl_content)
                .add(KEY_ID_CARD, new IdCardNameFragment())
                .add(KEY_FACE_DISCERN, new FaceDiscernFragment())
                .add(KEY_RESULT, new AuthenticationResultFragment());

        fragmentLoader.load(KEY_ID_CARD);
    }

    public FragmentLoader getFragmentLoader() {
        return fragmentLoader;
    }
}
