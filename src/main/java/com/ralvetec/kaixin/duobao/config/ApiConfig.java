/*
 * Holds one mutable static switch for printing the log, false unless some code sets it.
 */
package com.ralvetec.kaixin.duobao.config;

/**
 * 应用配置
 */
public class ApiConfig {

	public static class AndroidConfigurationDATA {
		/**
		 * 是否打印日志（KaiXinLog）
		 */
		public static boolean isDebug = false;
	}
}
