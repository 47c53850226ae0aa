// Stand-in for Mob SecVerify's auth page event callbacks: the app registers its handlers on Events.
package com.mob.secverify;

public interface OAuthPageEventCallback {
    void initCallback(Events events);

    interface Handler {
        void handle();
    }

    interface CheckboxHandler {
        void handle(boolean checked);
    }

    class Events {
        /**
         * Nothing here calls the agreement and custom-agreement handlers, because no agreement
         * page ever opens. The SDK calls them from the agreement links on its auth page.
         */
        private Handler pageOpened, loginBtnClicked, agreementPageClosed, agreementPageOpened;
        private Handler cusAgreement1Clicked, cusAgreement2Clicked, pageClosed;
        private CheckboxHandler checkboxStatusChanged;

        public void pageOpenCallback(Handler handler) { pageOpened = handler; }
        public void loginBtnClickedCallback(Handler handler) { loginBtnClicked = handler; }
        public void agreementPageClosedCallback(Handler handler) { agreementPageClosed = handler; }
        public void agreementPageOpenedCallback(Handler handler) { agreementPageOpened = handler; }
        public void cusAgreement1ClickedCallback(Handler handler) { cusAgreement1Clicked = handler; }
        public void cusAgreement2ClickedCallback(Handler handler) { cusAgreement2Clicked = handler; }
        public void checkboxStatusChangedCallback(CheckboxHandler handler) { checkboxStatusChanged = handler; }
        public void pageCloseCallback(Handler handler) { pageClosed = handler; }

        void fire(Handler handler) {
            if (handler != null) handler.handle();
        }

        void pageOpened() { fire(pageOpened); }
        void loginBtnClicked() { fire(loginBtnClicked); }
        void pageClosed() { fire(pageClosed); }

        void checkboxStatusChanged(boolean checked) {
            if (checkboxStatusChanged != null) checkboxStatusChanged.handle(checked);
        }
    }
}
