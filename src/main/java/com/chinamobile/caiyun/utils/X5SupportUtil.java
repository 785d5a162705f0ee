/*
 * Decides per device whether X5 features are used, by matching Build.MODEL and Build.PRODUCT
 * against fixed tables. Exclusion checks return true unless a row matches. The Fast01 and Fast03
 * checks instead return false unless a row matches. Each check logs the model before matching.
 */
package com.chinamobile.caiyun.utils;

import android.os.Build;

import com.huawei.familyalbum.core.logger.TvLogger;

public class X5SupportUtil {

	/**
	 * Rows are {model, product}; a device is excluded only when both match the same row.
	 */
	private static String[][] initExcludedModels = {{"EC6108V9", "Hi3798MV100"}, {"EC6108V9_pub_bjjyd", "Hi3798MV100"}};

	/**
	 * isSupportX5Excel compares only the first column of each row with Build.MODEL.
	 */
	private static String[][] excludedModels = {{"we30s", ""},
			{"MagicBox_M18S","MagicBox_M18S"},
			{"B860AV2.1","B860AV2.1"}};

	private static String[][] pdfExcludedModels={{"MagicBox_M19","MagicBox_M19"}};

	/**
	 * Matched against Build.PRODUCT alone.
	 */
	private static String[] fast01Products = {"p200_2G"};

	private static String[][] fast03Models = {{"B860AV2.1","B860AV2.1"},{"JAV905", "p201_iptv"},{"UNT400B3_BJ", "Hi3798MV100"}};


	/**
	 * For example, model "we30s" gives false whatever the product is.
	 */
	public static boolean isSupportX5Excel(){
		TvLogger.d("model:"+ Build.MODEL);

		String model = Build.MODEL;
		String product = Build.PRODUCT;

		for(String[] array: excludedModels){
			String e_model = array[0];
			if(e_model.equals(model)){
				return false;
			}
		}
		return true;
	}

	/**
	 * A single exact product match turns the result to true.
	 */
	public static boolean isSupportX5Fast01(){
		TvLogger.d("model:"+ Build.MODEL);
		String model = Build.MODEL;
		String product = Build.PRODUCT;
		boolean supportX5Fast = false;

		for(String fast_product : fast01Products){
			if(fast_product.equals(product)){
				supportX5Fast = true;
				break;
			}
		}
		return supportX5Fast;
	}

	/**
	 * Both fields must match one row: model "JAV905" with any product other than "p201_iptv" gives
	 * false.
	 */
	public static boolean isSupportX5Fast03(){
		TvLogger.d("model:"+ Build.MODEL);
		String model = Build.MODEL;
		String product = Build.PRODUCT;
		boolean supportX5Fast = false;

		for(String[] array:fast03Models){
			String fast_model = array[0];
			String fast_product = array[1];
			if(fast_model.equals(model) && fast_product.equals(product)){
				supportX5Fast = true;
				break;
			}
		}
		return supportX5Fast;
	}


	/**
	 * Model "EC6108V9" with a product other than "Hi3798MV100" still gives true, because the
	 * product column is also checked.
	 */
	public static boolean isSupportX5Init(){
		TvLogger.d("model:"+ Build.MODEL);
		String model = Build.MODEL;
		String product = Build.PRODUCT;

		for(String[] array: initExcludedModels){
			String e_model = array[0];
			String e_product = array[1];

			if(e_model.equals(model) && e_product.equals(product)){
				return false;
			}
		}
		return true;
	}


	/**
	 * Same two-field exclusion as isSupportX5Init, but against pdfExcludedModels.
	 */
	public static boolean isSupportX5PDF(){
		TvLogger.d("model:"+Build.MODEL);
		String model = Build.MODEL;
		String product = Build.PRODUCT;

		for(String[] array:pdfExcludedModels){
			String e_model = array[0];
			String e_product = array[1];

			if(e_model.equals(model) && e_product.equals(product)){
				return false;
			}
		}
		return true;
	}
}
