package com.ralvetec.kaixin.duobao.beando;

import com.ralvetec.kaixin.duobao.bean.DealDetailVoShipBean;

/**
 * 提交收货地址的结果，与物流信息同一结构
 */
public class ConfirmAddress extends DealDetailVoShipBean {
}
