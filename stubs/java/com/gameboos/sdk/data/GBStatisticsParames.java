// Stand-in for the login, payment and statistics SDK: the values of a statistics call.
package com.gameboos.sdk.data;

import java.util.LinkedHashMap;
import java.util.Map;

public class GBStatisticsParames {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public void setRoleName(String roleName) {
		values.put("roleName", roleName);
	}

	public void setRoleId(String roleId) {
		values.put("roleId", roleId);
	}

	public void setServerId(String serverId) {
		values.put("serverId", serverId);
	}

	public void setRoleLevel(String roleLevel) {
		values.put("roleLevel", roleLevel);
	}

	public void setPayOrderNumber(String payOrderNumber) {
		values.put("payOrderNumber", payOrderNumber);
	}

	public void setPayAmount(int payAmount) {
		values.put("payAmount", payAmount);
	}

	public void setPaymentType(String paymentType) {
		values.put("paymentType", paymentType);
	}

	public void setCurrencyType(String currencyType) {
		values.put("currencyType", currencyType);
	}

	public void setProductNum(int productNum) {
		values.put("productNum", productNum);
	}

	@Override
	public String toString() {
		return values.toString();
	}
}
