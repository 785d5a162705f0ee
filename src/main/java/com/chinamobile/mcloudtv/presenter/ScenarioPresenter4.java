/*
 * Runs the two-scenario video choice flow from a starting scenario given to the constructor. init
 * sets the key prefix, clears the choice and shows the current scenario's clip without resetting
 * the index. choose stores the choice and sends its clip to the view, and advancing past scenario
 * 2 calls leave. All clip paths are SharedPrefManager values under keyPrefix plus a digit.
 * Scenario 2's own clip uses a different key from the other scenario presenters.
 */
package com.chinamobile.mcloudtv.presenter;

import com.chinamobile.mcloudtv.contract.ScenarioContract;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

public class ScenarioPresenter4 implements ScenarioContract.Presenter {
    private int scenarioIndex = 1;
    private int choiceIndex = -1;

    private ScenarioContract.View view;
    private String keyPrefix = "";

    public ScenarioPresenter4(ScenarioContract.View view, int scenarioIndex) {
        this.view = view;
        // Kept as given. A value outside 1..2 makes the path lookups return null, and
        // getChoicesCount returns -1 for it.
        this.scenarioIndex = scenarioIndex;

    }

    @Override
    public void choose(int choiceIndex) {
        // Only the upper bound against getChoicesCount is checked here; with 2 choices per
        // scenario, choose(3) throws.
        if (choiceIndex > getChoicesCount(scenarioIndex)) {
            throw new IndexOutOfBoundsException("index is large than choices");
        }

        this.choiceIndex = choiceIndex;
        view.onChoice(scenarioIndex, choiceIndex, getChoiceVideoPath(scenarioIndex, choiceIndex));

    }

    @Override
    public String getChoiceVideoPath(int scenarioIndex, int choiceIndex) {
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
                // Reads keyPrefix+"4", the same key that getChoiceVideoPath uses for scenario 1,
                // choice 2.
                path = SharedPrefManager.getString(keyPrefix + "4", "");
                break;
        }
        return path;
    }

    @Override
    public void init(String preKey) {
        this.keyPrefix = preKey;
        this.choiceIndex = -1;

        view.onScenario(scenarioIndex, getScenarioVideoPath(scenarioIndex));
    }

    @Override
    public void jump2NextScenario() {
        // choiceIndex is -1 until choose succeeds in this scenario, so a skip before choosing does
        // nothing.
        if (choiceIndex != -1) {
            nextScenario();
        }
    }

    @Override
    public void nextScenario() {
        this.choiceIndex = -1;

        scenarioIndex++;
        // Scenario 2 is the last one; moving past it calls leave and shows no clip.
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
