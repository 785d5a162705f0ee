/*
 * Runs the same two-scenario video choice flow, but it can start at any scenario: the constructor
 * sets scenarioIndex, and init only sets the key prefix, clears the choice and shows that
 * scenario's clip. choose records a choice and passes the matching clip to the view.
 * jump2NextScenario and nextScenario advance, and passing scenario 2 calls leave. Clip paths come
 * from SharedPrefManager keys formed from keyPrefix and a digit.
 */
package com.chinamobile.mcloudtv.presenter;

import com.chinamobile.mcloudtv.contract.ScenarioContract;
import com.chinamobile.mcloudtv.utils.SharedPrefManager;

public class ScenarioPresenter3 implements ScenarioContract.Presenter {
    private int scenarioIndex = 1;
    private int choiceIndex = -1;

    private ScenarioContract.View view;
    private String keyPrefix = "";

    public ScenarioPresenter3(ScenarioContract.View view, int scenarioIndex) {
        this.view = view;
        // Any int is accepted. Starting at 2 gives a single scenario before leave. Starting at 3
        // makes init show a null path, and the next advance calls leave.
        this.scenarioIndex = scenarioIndex;

    }

    @Override
    public void choose(int choiceIndex) {
        // With scenarioIndex 1, choose(3) throws because 3 > 2, while choose(2) passes and reads
        // the key keyPrefix+"4".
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
                path = SharedPrefManager.getString(keyPrefix + "5", "");
                break;
        }
        return path;
    }

    @Override
    public void init(String preKey) {
        this.keyPrefix = preKey;
        // scenarioIndex is not reset here, so calling init again after nextScenario replays the
        // current scenario, not the one given to the constructor.
        this.choiceIndex = -1;
        view.onScenario(scenarioIndex, getScenarioVideoPath(scenarioIndex));
    }

    @Override
    public void jump2NextScenario() {
        // Only advances once choose has stored a choice for this scenario.
        if (choiceIndex != -1) {
            nextScenario();
        }
    }

    @Override
    public void nextScenario() {
        this.choiceIndex = -1;

        // Starting from 1, the first call shows scenario 2 and the second call calls leave.
        scenarioIndex++;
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
