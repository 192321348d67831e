package com.torlarix.iposassistant.common.bean;

/**
 * Product to spec-2 link row (SPGG2 table): the same columns as SPGG1.
 */
public class SPGG2 extends SPGG1 {
}
