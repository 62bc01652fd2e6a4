package com.ralvetec.kaixin.duobao.fragment.other;

import com.ralvetec.kaixin.duobao.fragment.BaseFragment;

/**
 * Build placeholder: OtherActivity (in the build for its frg 14, MoreFragment) names this missing
 * fragment of a later screen. It stays empty until that screen is written in
 * src/main/java/com/ralvetec/kaixin/duobao/fragment/other/CodeFragment.java; delete this file then.
 */
public class CodeFragment extends BaseFragment {
}
