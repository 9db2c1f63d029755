/*
 * Price entry extending BaseData, with the original price, member price and lesson count. The
 * accessors store values unchanged, so any display rule, such as showing no count for 1, is left
 * to callers.
 */
package com.fentetro.laio.data.parse;

import com.fentetro.laio.data.BaseData;

/**
 * Description: 收费标准价格<br>
 */
public class PriceListData extends BaseData {

	/** Price 原价; SalePrice 会员价; Unit 课时数 (1 shows no count) */
	private double Price;
	private double SalePrice;
	private int Unit;

	public double getPrice() {
		return Price;
	}

	public void setPrice(double price) {
		this.Price = price;
	}

	public double getSalePrice() {
		return SalePrice;
	}

	public void setSalePrice(double salePrice) {
		this.SalePrice = salePrice;
	}

	public int getUnit() {
		return Unit;
	}

	public void setUnit(int unit) {
		this.Unit = unit;
	}
}
