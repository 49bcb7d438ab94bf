package com.cydetia.parttimejobapp.utils.fragmentutils;

import android.support.v4.app.Fragment;

/**
 * 应用内各 Fragment 的基类
 */
public class FragmentClamour extends Fragment {
}
