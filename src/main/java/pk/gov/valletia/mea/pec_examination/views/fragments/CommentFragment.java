/*
 * Shows one comments box, sized from the screen dimensions and pre-filled with text from the
 * hosting MaintainOrCleanActivity. It then registers itself with that activity so the activity can
 * read the edited text back through getComment. The host must be a MaintainOrCleanActivity,
 * because both lifecycle methods cast getActivity() to it.
 */
package pk.gov.valletia.mea.pec_examination.views.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import pk.gov.valletia.mea.pec_examination.R;
import pk.gov.valletia.mea.pec_examination.helpers.MainContainer;
import pk.gov.valletia.mea.pec_examination.views.MaintainOrCleanActivity;

public class CommentFragment extends Fragment implements MaintainOrCleanActivity.CommentFragmentListener {
    public static final String TAG = "CommentFragment";
    private EditText etComments = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_fragment_comments, container, false);
        etComments = view.findViewById(R.id.et_Comments);
        // The box is 90% of the screen width and half the screen height; on a 1080x1920 screen
        // that gives 972x960 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (MainContainer.mScreenWidth * 0.9), (int) (MainContainer.mScreenHeight * 0.5));
        params.setMargins(0, 20, 0, 0);
        etComments.setLayoutParams(params);
        String comment = ((MaintainOrCleanActivity) getActivity()).getCommentsString();
        etComments.setText(comment);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Registration follows onCreateView in the lifecycle, so etComments is already set when
        // the activity can first call getComment.
        super.onActivityCreated(savedInstanceState);
        ((MaintainOrCleanActivity) getActivity()).setCommentFragmentListener(this);
    }

    @Override
    public String getComment() {
        // Returns whatever text is in the box at call time, including any edits made after it was
        // pre-filled.
        return etComments.getText().toString();
    }
}
