package com.veldania.souyue.trade.fragment;

/**
 * The supply (product) list under the name the template 1 and 2 screens use; TradeSupplyFragment1,
 * the template 3 name, is the same list.
 */
public class TradeSupplyFragment extends TradeSupplyFragment1 {
}
