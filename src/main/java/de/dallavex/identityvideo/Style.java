/*
 * A deprecated, shared set of default color hex strings, a logo tint flag and display texts,
 * reached through one lazily created instance. Its fields are public and mutable, so a change made
 * through getInstance is seen by every later reader of that instance.
 */
package de.dallavex.identityvideo;

@Deprecated
public class Style {
    /**
     * Created on the first getInstance call and never reset.
     */
    private static Style mInstance = null;

    @Deprecated
    public String styleNavigationBarBackground = "#009DCC";
    @Deprecated
    public String styleButtonBorder = "#00617D";
    @Deprecated
    public String styleButtonBackground = "#CCEBF5";
    @Deprecated
    public String styleButtonText = "#00617D";
    /**
     * The only non-string setting, a boxed Boolean defaulting to true.
     */
    @Deprecated
    public Boolean styleWelcomeLogoDoTint = true;
    @Deprecated
    public String styleWelcomeLogo = "#009DCC";
    @Deprecated
    public String styleWelcomeCaption = "#009DCC";
    @Deprecated
    public String styleWelcomeText = "#364D4D";
    @Deprecated
    public String styleWelcomeIconCaption = "#364D4D";
    @Deprecated
    public String styleWelcomeBoxBackground = "#F2F2F2";
    @Deprecated
    public String styleWelcomeBoxText = "#364D4D";
    @Deprecated
    public String styleWelcomeInputCaption = "#364D4D";
    @Deprecated
    public String styleWelcomeInputHint = "#C7C7CD";
    @Deprecated
    public String styleWelcomeInputText = "#364D4D";
    @Deprecated
    public String styleWelcomeInfoButton = "#009DCC";
    @Deprecated
    public String styleWelcomeCheckboxText = "#364D4D";
    @Deprecated
    public String styleWelcomeCheckboxTextHighlight = "#009DCC";
    @Deprecated
    public String styleInformationCaption = "#364D4D";
    @Deprecated
    public String styleInformationIcons = "#1F497D";
    @Deprecated
    public String styleInformationIconsCaption = "#009DCC";
    @Deprecated
    public String styleInformationIconsText = "#364D4D";
    @Deprecated
    public String styleIdentificationMessageBackground = "#00617D";
    @Deprecated
    public String styleIdentificationProgressBackground = "#005770";
    @Deprecated
    public String styleIdentificationProgressForeground = "#00617D";
    @Deprecated
    public String styleApp = "Sample App";
    @Deprecated
    public String styleClient = "Sample Client";
    @Deprecated
    public String styleSupportHotline = "tel: +4900000000000";

    /**
     * Protected, so only same-package code and subclasses can construct it; other code gets the
     * shared instance from getInstance.
     */
    protected Style() {
    }

    /**
     * synchronized makes the null check and the creation atomic, so concurrent first calls still
     * get a single instance.
     */
    public static synchronized Style getInstance() {
        if (mInstance == null) {
            mInstance = new Style();
        }

        return mInstance;
    }
}
