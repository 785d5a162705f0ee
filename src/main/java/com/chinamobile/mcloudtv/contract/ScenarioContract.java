/*
 * Declares a view and presenter for stepping through scenarios and choices. Video paths and choice
 * counts are looked up by scenario count and choice index.
 */
package com.chinamobile.mcloudtv.contract;

public interface ScenarioContract {

  interface View {
    void onScenario(int count, String url);

    void onChoice(int count, int picCount, String url);

    void leave();
  }

  interface Presenter {
    void init(String storyCatId);

    void nextScenario();

    void choose(int choice);

    String getScenarioVideoPath(int count);

    String getChoiceVideoPath(int count, int choice);

    int getChoicesCount(int count);

    void jump2NextScenario();
  }
}
