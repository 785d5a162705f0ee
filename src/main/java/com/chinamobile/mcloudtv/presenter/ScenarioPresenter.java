/*
 * Drives a two-scenario interactive video flow: each scenario shows a clip, the user picks one of
 * two choices that plays its own clip, and advancing moves on until the view is told to leave.
 * Clip paths are read from SharedPrefManager under keys made of keyPrefix plus a digit.
 * scenarioIndex and choiceIndex are the shared state. init should run first to set the prefix and
 * restart at scenario 1. choiceIndex stays -1 until choose succeeds, and that gates
 * jump2NextScenario.
 */
package com.chinamobile.mcloudtv.presenter;

import com.chinamobile.mcloudtv.contract.ScenarioContract;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

public class ScenarioPresenter implements ScenarioContract.Presenter {
    private int scenarioIndex = 1;
    /**
     * -1 means nothing has been chosen in the current scenario; init and nextScenario both reset
     * it to -1.
     */
    private int choiceIndex = -1;

    private ScenarioContract.View view;
    private String keyPrefix = "";

    public ScenarioPresenter(ScenarioContract.View view) {
        this.view = view;

    }

    @Override
    public void choose(int choiceIndex) {
        // getChoicesCount returns -1 for a scenario outside 1..2, so once the flow has ended
        // (scenarioIndex 3), choose(1) throws because 1 > -1.
        if (choiceIndex > getChoicesCount(scenarioIndex)) {
            throw new IndexOutOfBoundsException("index is large than choices");
        }

        this.choiceIndex = choiceIndex;
        view.onChoice(scenarioIndex, choiceIndex, getChoiceVideoPath(scenarioIndex, choiceIndex));

    }

    @Override
    public String getChoiceVideoPath(int scenarioIndex, int choiceIndex) {
        // Stays null when either index matches no case; for example, scenario 2 with choice 3
        // returns null.
        String path = null;
        switch (scenarioIndex) {
            case 1:
                switch (choiceIndex) {
                    case 1:
                        path = SharedPrefManager.getString(keyPrefix + "3", "");
                        break;
                    case 2:
                        path = SharedPrefManager.getString(keyPrefix + "4", "");
                        break;
                }
                break;
            case 2:
                switch (choiceIndex) {
                    case 1:
                        path = SharedPrefManager.getString(keyPrefix + "7", "");
                        break;
                    case 2:
                        path = SharedPrefManager.getString(keyPrefix + "6", "");
                        break;
                }
                break;
        }
        return path;
    }

    @Override
    public String getScenarioVideoPath(int scenarioIndex) {
        String path = null;
        switch (scenarioIndex) {
            case 1:
                path = SharedPrefManager.getString(keyPrefix + "2", "");
                break;
            case 2:
                path = SharedPrefManager.getString(keyPrefix + "5", "");
                break;
        }
        return path;
    }

    @Override
    public void init(String preKey) {
        this.keyPrefix = preKey;
        scenarioIndex = 1;
        this.choiceIndex = -1;
        view.onScenario(scenarioIndex, getScenarioVideoPath(scenarioIndex));
    }

    @Override
    public void jump2NextScenario() {
        // A skip request before any choice has been made is ignored, so the user cannot advance
        // without choosing.
        if (choiceIndex != -1) {
            nextScenario();
        }
    }

    @Override
    public void nextScenario() {
        this.choiceIndex = -1;

        scenarioIndex++;
        // There are only two scenarios, so stepping from 2 to 3 ends the flow through leave
        // instead of showing another clip.
        if (scenarioIndex > 2) {
            view.leave();
        } else {
            view.onScenario(scenarioIndex, getScenarioVideoPath(scenarioIndex));
        }
    }

    @Override
    public int getChoicesCount(int index) {
        switch (index) {
            case 1:
                return 2;
            case 2:
                return 2;
        }
        return -1;
    }

}
