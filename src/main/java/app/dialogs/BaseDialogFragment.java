/*
 * Base dialog that inflates a caller-given layout and fills an optional title, image and message
 * from argument keys, hiding any part with no value. Subclasses call setupDialog from onCreateView
 * before reading any view through findDialogView. Cancel and dismiss events go to the host
 * activity, which must implement DialogEventListener. A static weak set tracks instances from
 * onCreate until they are cancelled or dismissed. Width is widened in onResume when a subclass has
 * set fullWidth.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;

import app.res.DrawableIds;
import app.res.ViewIds;
import com.elnero.bpbaselib.StyleIds;
import com.elnero.bpbaselib.activities.ElneRoActivity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class BaseDialogFragment extends AppCompatDialogFragment implements View.OnClickListener {

    /**
     * Weak keys let a fragment be collected once nothing else refers to it, even if it never
     * reached onCancel or onDismiss. Entries are added in onCreate and removed in onCancel and
     * onDismiss.
     */
    private static final Set activeDialogs = Collections.newSetFromMap(new WeakHashMap<BaseDialogFragment, Boolean>());
    /**
     * Read from the arguments in setupDialog; -1 when the key is absent.
     */
    protected int dialogId;
    /**
     * A subclass may set this to false before calling setupDialog to lock the dialog whatever the
     * arguments say.
     */
    boolean cancelable = true;
    /**
     * Read only in onResume, so it must be set before the dialog resumes to take effect.
     */
    protected boolean fullWidth = false;
    private DialogEventListener dialogListener = null;
    protected TextView titleView, messageView;
    protected ImageView imageView;
    protected View okButton, cancelButton, rootView;
    ElneRoActivity activity;

    private String tag;

    /**
     * Matches one entry of a '|'-separated view tag exactly, so "x|bpDialog:alwaysShow" matches
     * "bpDialog:alwaysShow" but "bpDialog:alwaysShowX" does not. The tag must be a String or null,
     * since any other object fails the cast.
     */
    private boolean hasTag(View view, String tag) {
        final String viewTag = (String)view.getTag();
        if (viewTag == null) {
            return false;
        }
        final String[] parts = viewTag.split("[|]");
        for (String s : parts) {
            if (s.contentEquals(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returning true consumes the back key on both down and up events, so back never closes a
     * locked dialog.
     */
    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The window exists only once the dialog is showing, so the layout is set here: match the
        // screen width and wrap the content height.
        if (getDialog() != null && getDialog().getWindow() != null && fullWidth) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    /**
     * rootView is null until setupDialog has inflated it.
     */
    protected View findDialogView(int id) {
        return rootView.findViewById(id);
    }

    public String getDialogTag() {
        return this.tag;
    }

    /**
     * SOFT_INPUT_STATE_VISIBLE asks the window to show the keyboard when it gains focus, not just
     * the focused view.
     */
    protected void requestFocusAndShowKeyboard(View view) {
        view.requestFocus();
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /**
     * Either button may be absent from the layout; the ones found send their clicks to onClick.
     */
    void findButtons() {
        okButton = findDialogView(ViewIds.buttonOK);
        this.cancelButton = this.findDialogView(ViewIds.buttonCancel);
        if (this.cancelButton != null) {
            this.cancelButton.setOnClickListener(this);
        }
        if (this.okButton != null) {
            this.okButton.setOnClickListener(this);
        }
    }

    /**
     * Must run in onCreateView before any findDialogView call, and the host must be a
     * ElneRoActivity. Missing arguments act as an empty bundle, so every key falls back to its
     * default.
     */
    protected void setupDialog(LayoutInflater layoutInflater, ViewGroup container, int resId) {
        this.activity = (ElneRoActivity)getActivity();

        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        if (getDialog() != null) {
            // Window features must be requested before content is added, so this comes before the
            // layout is inflated.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (this.getDialog().getWindow() != null) {
                // With a null container, as usual for a dialog fragment, inflate returns the new
                // layout; with a non-null one it attaches the layout and returns the container.
                rootView = layoutInflater.inflate(resId, container);
                getDialog().getWindow().setBackgroundDrawableResource(DrawableIds.dialog_background);
            }

            tag = args.getString("bpdialogfragment.tag", null);
            this.dialogId = args.getInt("bpdialogfragment.dialog_id", -1);
            // Either the field or the argument can lock the dialog: no cancel on outside touch, no
            // cancel at all, and back is swallowed.
            if (!cancelable || !args.getBoolean("bpdialogfragment.cancelable", true)) {
                getDialog().setCanceledOnTouchOutside(false);
                getDialog().setCancelable(false);
                getDialog().setOnKeyListener((dialog, keyCode, event) -> BaseDialogFragment.isBackKey(dialog, keyCode, event));
            }
            // A title string wins over a title resource id. With neither, the title and its
            // separator are hidden unless the title view's tag contains bpDialog:alwaysShow, so a
            // layout with a title must also have the separator unless it carries that tag.
            if (rootView.findViewById(ViewIds.bpDialogTitle) != null) {
                titleView = rootView.findViewById(ViewIds.bpDialogTitle);
                final String title = args.getString("bpdialogfragment.title");
                if (title == null) {
                    final int titleResId = args.getInt("bpdialogfragment.title_id", -1);
                    if (titleResId == -1) {
                        if (!hasTag(titleView, "bpDialog:alwaysShow")) {
                            rootView.findViewById(ViewIds.bpDialogTitleSep).setVisibility(View.GONE);
                            titleView.setVisibility(View.GONE);
                        }
                    } else {
                        titleView.setText(titleResId);
                    }
                } else {
                    titleView.setText(title);
                }
            }
            if (rootView.findViewById(ViewIds.bpDialogImage) != null) {
                imageView = rootView.findViewById(ViewIds.bpDialogImage);
                // -1 (no image id) hides the image view.
                final int imgResId = args.getInt("bpdialogfragment.image_id", -1);
                if (imgResId == -1) {
                    imageView.setVisibility(View.GONE);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(imgResId);
                }
            }
            if (rootView.findViewById(ViewIds.bpDialogMessage) != null) {
                this.messageView = rootView.findViewById(ViewIds.bpDialogMessage);
                // A message string is parsed as HTML; a message resource id is set as is. Both get
                // LinkMovementMethod so links in the text can be tapped. The separator is optional
                // here, unlike the title's.
                final String message = args.getString("bpdialogfragment.message");
                if (message == null) {
                    final int messageResId = args.getInt("bpdialogfragment.message_id", -1);
                    if (messageResId == -1) {
                        final View messageSepView = rootView.findViewById(ViewIds.bpDialogMessageSep);
                        if (messageSepView != null) {
                            messageSepView.setVisibility(View.GONE);
                        }
                        messageView.setVisibility(View.GONE);
                    } else {
                        messageView.setText(messageResId);
                        messageView.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                } else {
                    // Android 7.0 (API 24) and later use the flag form of fromHtml; older versions
                    // only have the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        messageView.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        @SuppressWarnings("deprecation") final Spanned s = Html.fromHtml(message);
                        messageView.setText(s);
                    }
                    messageView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The host activity is the fallback receiver; it must implement DialogEventListener or the
        // cast fails.
        if (dialogListener != null) {
            dialogListener.onDialogCancelled(this);
        } else if (getActivity() != null) {
            ((DialogEventListener)getActivity()).onDialogCancelled(this);
        }
        activeDialogs.remove(this);
        super.onCancel(dialog);
    }

    @Override
    public void onClick(View v) {
        // OK dismisses even after state is saved. Cancel goes through Dialog.cancel, so onCancel
        // runs and then onDismiss, and listeners get both calls.
        if (v.getId() == ViewIds.buttonOK) {
            dismissAllowingStateLoss();
        } else if (v.getId() == ViewIds.buttonCancel) {
            getDialog().cancel();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Dispatch matches onCancel; this also runs after every cancel.
        if (dialogListener != null) {
            dialogListener.onDialogDismissed(this);
        } else if (getActivity() != null) {
            ((DialogEventListener)getActivity()).onDialogDismissed(this);
        }
        activeDialogs.remove(this);
        super.onDismiss(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NORMAL, StyleIds.ElneRo_Dialog);
        activeDialogs.add(this);
    }

    /**
     * A cancel is followed by a dismiss, so an implementer that reacts to both sees two calls for
     * one cancel.
     */
    public interface DialogEventListener {
        void onDialogDismissed(BaseDialogFragment baseDialogFragment);

        void onDialogCancelled(BaseDialogFragment baseDialogFragment);
    }
}
