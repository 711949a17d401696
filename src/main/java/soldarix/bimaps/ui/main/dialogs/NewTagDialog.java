/*
 * Full-screen translucent dialog for creating a tag from a typed name and a color chosen on a
 * LineColorPicker. onCreateView binds the views and fetches TagRepository. onAcceptClick checks
 * that the name is non-empty and not already taken, inserts the tag through the dialog's own
 * Realm, notifies the host activity and dismisses. NewTagInsertCallback shows a toast once the
 * repository reports the insert. The host must implement NewTagCallback. The Realm is opened in
 * onCreate and closed in onDestroyView.
 */
package soldarix.bimaps.ui.main.dialogs;

import soldarix.bimaps.R;
import soldarix.bimaps.analytics2.AnalyticsTracker;
import soldarix.bimaps.entities.StationGroup;
import soldarix.bimaps.services.TagRepository;
import soldarix.bimaps.ui.main.fragments.MapFragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.realm.Realm;

import uz.shift.colorpicker.LineColorPicker;

public class NewTagDialog extends DialogFragment {
    @Bind(R.id.external_layout) RelativeLayout externalLayout;
    @Bind(R.id.internal_layout) LinearLayout internalLayout;

    @Bind(R.id.et_name) EditText etName;

    private LineColorPicker colorPicker;

    private TagRepository tagService;

    private static NewTagCallback defaultCallback = new EmptyNewTagCallback();
    private NewTagCallback callback = defaultCallback;

    private Realm realm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tagExists and insertTag use this realm, and onDestroyView closes it.
        realm = Realm.getDefaultInstance();
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.getInstance().trackFragment(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.close();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails at attach time if the host cannot receive created tags.
        if (!(activity instanceof NewTagCallback)) {
            throw new RuntimeException("El activity no implementa el callback");
        }

        callback = (NewTagCallback) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Restoring the no-op callback drops the reference to the departing activity.
        callback = defaultCallback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_tag_dialog, container, false);

        ButterKnife.bind(this, view);

        tagService = TagRepository.getInstance(getActivity().getApplicationContext());
        // The picker is not among the @Bind fields, so it is found by hand here.
        colorPicker = (LineColorPicker) view.findViewById(R.id.color_picker);

        externalLayout.setOnClickListener(new NewTagDismissListener(this));
        internalLayout.setOnClickListener(new NewTagInternalClickListener(this));

        return view;
    }

    @OnClick(R.id.btn_accept)
    public void onAcceptClick(View v) {
        String name = etName.getText().toString();
        int color = colorPicker.getColor();
        // An empty name shows ntd_error_values. A name made only of spaces still passes this
        // check.
        if (name != null && !name.equals("")) {
            // A name already in the repository keeps the dialog open and shows
            // ntd_tag_already_exists.
            if (tagService.tagExists(name, realm)) {
                String errorMsg = getResources().getString(R.string.ntd_tag_already_exists);
                Toast.makeText(getActivity().getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
            } else {
                StationGroup newTag = new StationGroup(getActivity(), name, color);

                tagService.insertTag(newTag, realm, new NewTagInsertCallback(this));
                // The host is notified as soon as insertTag returns. The success toast arrives
                // separately through NewTagInsertCallback.
                callback.onTagCreated(newTag);

                this.dismiss();
            }
        } else {
            String errorMsg = getResources().getString(R.string.ntd_error_values);
            Toast.makeText(getActivity().getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.btn_cancel)
    public void onCancelClick(View v) {
        this.dismiss();
    }

    @Override
    public void dismiss() {
        // The map screen is recorded as the visible screen again before the dialog closes.
        AnalyticsTracker.getInstance().trackScreen(MapFragment.class.getName());
        super.dismiss();
    }
}
