/*
 * Holds the views of the settings screen for data binding. These are the root, the agreement,
 * privacy, feedback, push, more-setting and exit rows with their texts, a bottom divider and the
 * push switch. SettingsBindingImpl finds these views in the inflated layout and passes them to the
 * constructor. After that, the public final fields give direct access without further lookups.
 */
package settings.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class SettingsBinding extends ViewDataBinding {
    public final TextView agreementText;
    public final ConstraintLayout rootLayout;
    public final View bottomLine;
    public final TextView exitText;
    public final TextView feedbackText;
    public final ConstraintLayout moreSettingLayout;
    public final TextView moreSettingText;
    public final ConstraintLayout myAgreementLayout;
    public final ConstraintLayout myExitLayout;
    public final ConstraintLayout myFeedbackLayout;
    public final ConstraintLayout myPrivacyLayout;
    public final ConstraintLayout myPushLayout;
    public final TextView privacyText;
    public final SwitchCompat pushButton;
    public final TextView pushText;

    /**
     * Parameters are positional, and SettingsBindingImpl casts its binding slots into exactly this
     * order. Reordering them here must be matched there, or views land in the wrong fields.
     */
    public SettingsBinding(View view, TextView agreementText, ConstraintLayout rootLayout, View bottomLine,
                           TextView exitText, TextView feedbackText, ConstraintLayout moreSettingLayout,
                           TextView moreSettingText, ConstraintLayout myAgreementLayout,
                           ConstraintLayout myExitLayout, ConstraintLayout myFeedbackLayout,
                           ConstraintLayout myPrivacyLayout, ConstraintLayout myPushLayout,
                           TextView privacyText, SwitchCompat pushButton, TextView pushText) {
        // No binding component is passed and zero observable local fields are declared, which
        // matches a layout with no variables.
        super(null, view, 0);
        this.agreementText = agreementText;
        this.rootLayout = rootLayout;
        this.bottomLine = bottomLine;
        this.exitText = exitText;
        this.feedbackText = feedbackText;
        this.moreSettingLayout = moreSettingLayout;
        this.moreSettingText = moreSettingText;
        this.myAgreementLayout = myAgreementLayout;
        this.myExitLayout = myExitLayout;
        this.myFeedbackLayout = myFeedbackLayout;
        this.myPrivacyLayout = myPrivacyLayout;
        this.myPushLayout = myPushLayout;
        this.privacyText = privacyText;
        this.pushButton = pushButton;
        this.pushText = pushText;
    }
}
