package com.seltetix.create.app.v2.wrapper;

import java.util.ArrayList;

/**
 * The modules shown on one page of home layout 6 (nine per page).
 */
public class ButtonWrapper {

	private ArrayList<AppModuleModel> moduleList = new ArrayList<AppModuleModel>();

	public ArrayList<AppModuleModel> getModuleList() {
		return moduleList;
	}

	public void setModuleList(ArrayList<AppModuleModel> moduleList) {
		this.moduleList = moduleList;
	}
}
