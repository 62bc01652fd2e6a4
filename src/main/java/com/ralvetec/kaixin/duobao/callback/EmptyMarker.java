package com.ralvetec.kaixin.duobao.callback;

/**
 * 标记接口：实现它的服务可以交给列表页面
 */
public interface EmptyMarker {
}
