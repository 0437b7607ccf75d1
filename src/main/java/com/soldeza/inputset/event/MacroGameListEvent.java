/*
 * Carries the macro game list request's outcome to EventBus subscribers. The constructor fixes
 * both values and there are no setters, so subscribers only read them.
 */
package com.soldeza.inputset.event;

import com.soldeza.inputset.host.bean.MacroGameInfo;

import java.util.List;

/**
 * EventBus event with the result of the macro game list request: status 2 with the list, or 3 and
 * a null list on failure.
 */
public class MacroGameListEvent {

    /**
     * Null after a failed request, so check the status before reading the list.
     */
    private List<MacroGameInfo.Data> listDataBean;
    private int macroGameRequestStatus;

    public MacroGameListEvent(List<MacroGameInfo.Data> listDataBean, int macroGameRequestStatus) {
        this.listDataBean = listDataBean;
        this.macroGameRequestStatus = macroGameRequestStatus;
    }

    public List<MacroGameInfo.Data> getListDataBean() {
        return listDataBean;
    }

    public int getMacroGameRequestStatus() {
        return macroGameRequestStatus;
    }
}
