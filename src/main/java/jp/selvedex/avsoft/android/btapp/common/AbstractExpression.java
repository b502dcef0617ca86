/*
 * Empty abstract base for Expression; values, symbols, pairs and procedures extend it.
 */
package jp.selvedex.avsoft.android.btapp.common;

abstract class AbstractExpression implements Expression {
}
