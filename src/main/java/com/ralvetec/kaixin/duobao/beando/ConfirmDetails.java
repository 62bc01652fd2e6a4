package com.ralvetec.kaixin.duobao.beando;

import com.ralvetec.kaixin.duobao.bean.DealDetailVoShipBean;

/**
 * 确认收货的结果，与物流信息同一结构
 */
public class ConfirmDetails extends DealDetailVoShipBean {
}
