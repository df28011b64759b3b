/*
 * Adapter (stub): android.support.v4.c.u is the ProGuard name of the support library's Fragment.
 * It extends the real android.support.v4.app.Fragment and bridges its callbacks to the renamed
 * methods the sources override and call.
 */
package android.support.v4.c;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class u extends Fragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** onCreateView */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        a(view, savedInstanceState);
    }

    /** onViewCreated */
    public void a(View view, Bundle savedInstanceState) {
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        j();
    }

    /** onDestroyView */
    public void j() {
    }

    @Override
    public final void onResume() {
        super.onResume();
        I();
    }

    /** onResume */
    public void I() {
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        h(isVisibleToUser);
    }

    /** setUserVisibleHint */
    public void h(boolean isVisibleToUser) {
    }

    /** getView */
    public final View H() {
        return getView();
    }

    /** getActivity */
    public final x q() {
        return (x) getActivity();
    }

    /** getChildFragmentManager */
    public final ab t() {
        return new ab(getChildFragmentManager());
    }

    /** getString */
    public final String a(int resId, Object[] formatArgs) {
        return getString(resId, formatArgs);
    }
}
