// Stand-in for Mob SecVerify's UiSettings: the auth page look the app asks for (resource ids, texts, switches).
package com.mob.secverify.datatype;

import java.util.HashMap;
import java.util.Map;

/**
 * The stub's SecVerify reads only checkboxDefaultState from these. SecVerify itself lays out its
 * auth page from all of them.
 */
public class UiSettings {
    /** The values given to the Builder, keyed by setter name without "set". */
    public final Map<String, Object> values;

    private UiSettings(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public Builder setAgreementUncheckHintType(int value) { return put("agreementUncheckHintType", value); }
        public Builder setNavColorId(int value) { return put("navColorId", value); }
        public Builder setNavTransparent(boolean value) { return put("navTransparent", value); }
        public Builder setNavHidden(boolean value) { return put("navHidden", value); }
        public Builder setNavCloseImgId(int value) { return put("navCloseImgId", value); }
        public Builder setNavCloseImgOffsetX(int value) { return put("navCloseImgOffsetX", value); }
        public Builder setNavCloseImgOffsetY(int value) { return put("navCloseImgOffsetY", value); }
        public Builder setNavCloseImgHeight(int value) { return put("navCloseImgHeight", value); }
        public Builder setNavCloseImgWidth(int value) { return put("navCloseImgWidth", value); }
        public Builder setNavCloseImgHidden(boolean value) { return put("navCloseImgHidden", value); }
        public Builder setBackgroundImgId(int value) { return put("backgroundImgId", value); }
        public Builder setLogoImgId(int value) { return put("logoImgId", value); }
        public Builder setLogoHidden(boolean value) { return put("logoHidden", value); }
        public Builder setLogoWidth(int value) { return put("logoWidth", value); }
        public Builder setLogoHeight(int value) { return put("logoHeight", value); }
        public Builder setNumberColorId(int value) { return put("numberColorId", value); }
        public Builder setNumberSizeId(int value) { return put("numberSizeId", value); }
        public Builder setSwitchAccText(String value) { return put("switchAccText", value); }
        public Builder setSwitchAccColorId(int value) { return put("switchAccColorId", value); }
        public Builder setSwitchAccTextSize(int value) { return put("switchAccTextSize", value); }
        public Builder setSwitchAccHidden(boolean value) { return put("switchAccHidden", value); }
        public Builder setLoginBtnImgId(int value) { return put("loginBtnImgId", value); }
        public Builder setLoginBtnTextId(String value) { return put("loginBtnTextId", value); }
        public Builder setLoginBtnTextColorId(int value) { return put("loginBtnTextColorId", value); }
        public Builder setLoginBtnTextSize(int value) { return put("loginBtnTextSize", value); }
        public Builder setLoginBtnHeight(int value) { return put("loginBtnHeight", value); }
        public Builder setLoginBtnOffsetX(int value) { return put("loginBtnOffsetX", value); }
        public Builder setLoginBtnOffsetRightX(int value) { return put("loginBtnOffsetRightX", value); }
        public Builder setCheckboxHidden(boolean value) { return put("checkboxHidden", value); }
        public Builder setCheckboxImgId(int value) { return put("checkboxImgId", value); }
        public Builder setCheckboxScaleX(float value) { return put("checkboxScaleX", value); }
        public Builder setCheckboxScaleY(float value) { return put("checkboxScaleY", value); }
        public Builder setCheckboxDefaultState(boolean value) { return put("checkboxDefaultState", value); }
        public Builder setAgreementHidden(boolean value) { return put("agreementHidden", value); }
        public Builder setAgreementTextSize(int value) { return put("agreementTextSize", value); }
        public Builder setCusAgreementNameId1(String value) { return put("cusAgreementNameId1", value); }
        public Builder setCusAgreementUrl1(String value) { return put("cusAgreementUrl1", value); }
        public Builder setCusAgreementNameId2(String value) { return put("cusAgreementNameId2", value); }
        public Builder setCusAgreementUrl2(String value) { return put("cusAgreementUrl2", value); }
        public Builder setAgreementGravityLeft(boolean value) { return put("agreementGravityLeft", value); }
        public Builder setAgreementOffsetX(int value) { return put("agreementOffsetX", value); }
        public Builder setAgreementOffsetRightX(int value) { return put("agreementOffsetRightX", value); }
        public Builder setImmersiveTheme(boolean value) { return put("immersiveTheme", value); }
        public Builder setImmersiveStatusTextColorBlack(boolean value) { return put("immersiveStatusTextColorBlack", value); }
        public Builder setAgreementUncheckHintText(String value) { return put("agreementUncheckHintText", value); }
        public Builder setAgreementTextStart(String value) { return put("agreementTextStart", value); }
        public Builder setAgreementTextEnd(String value) { return put("agreementTextEnd", value); }
        public Builder setAgreementCmccText(String value) { return put("agreementCmccText", value); }
        public Builder setAgreementCuccText(String value) { return put("agreementCuccText", value); }
        public Builder setAgreementCtccText(String value) { return put("agreementCtccText", value); }
        public Builder setAgreementColorId(int value) { return put("agreementColorId", value); }
        public Builder setSloganTextSize(int value) { return put("sloganTextSize", value); }

        public UiSettings build() {
            return new UiSettings(values);
        }
    }
}
