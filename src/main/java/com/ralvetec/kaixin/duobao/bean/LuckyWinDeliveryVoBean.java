package com.ralvetec.kaixin.duobao.bean;

/**
 * 中奖商品的收货地址
 */
public class LuckyWinDeliveryVoBean extends MemberAddressVoBean {
}
