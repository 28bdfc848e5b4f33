/*
 * Declares an empty Fragment subclass that adds nothing to Fragment.
 */
package com.calrenor.gold.zeuse_new.fragments;

import android.support.v4.app.Fragment;

public class MyFragment extends Fragment {
}
