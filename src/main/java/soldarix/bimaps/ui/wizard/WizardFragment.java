/*
 * A single wizard page showing an image, a title and a body text. newInstance turns the title and
 * text resource ids into strings using the given context and stores them in the arguments with the
 * drawable id. onCreateView inflates the layout, binds the three views and copies the arguments
 * into them, so a page can be rebuilt from its arguments alone.
 */
package soldarix.bimaps.ui.wizard;

import soldarix.bimaps.R;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

public class WizardFragment extends Fragment {

    /* package */ static final String ARG_TEXT = "argText";
    /* package */ static final String ARG_TITLE = "argTitle";
    /* package */ static final String ARG_RESOURCE_DRAWABLE = "argResDrawable";

    @Bind(R.id.support_img) ImageView supportImg;
    @Bind(R.id.support_text) TextView supprortText;
    @Bind(R.id.title_text) TextView titleText;

    public static WizardFragment newInstance(Context context, int resDrawable, int title, int text) {
        WizardFragment fragment = new WizardFragment();

        Bundle args = new Bundle();
        args.putInt(ARG_RESOURCE_DRAWABLE, resDrawable);
        args.putString(ARG_TEXT, context.getResources().getString(text));
        args.putString(ARG_TITLE, context.getResources().getString(title));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_wizard, container, false);
        ButterKnife.bind(this, rootView);

        supportImg.setImageResource(getArguments().getInt(ARG_RESOURCE_DRAWABLE));
        supprortText.setText(getArguments().getString(ARG_TEXT));
        titleText.setText(getArguments().getString(ARG_TITLE));

        return rootView;
    }
}
