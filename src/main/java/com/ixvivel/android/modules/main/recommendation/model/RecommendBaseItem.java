/*
 * Declares no methods; it only gives recommendation items a common type.
 */
package com.ixvivel.android.modules.main.recommendation.model;

public interface RecommendBaseItem {
}
