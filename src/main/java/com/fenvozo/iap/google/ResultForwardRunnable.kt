package com.fenvozo.iap.google

import com.fenvozo.base.result.Result
import com.fenvozo.iap.Product
import com.fenvozo.iap.PurchaseDetail

/** Hands a result to the game's listener; run on the UI thread. */
class ResultForwardRunnable(private val listener: (Result) -> Unit, private val result: Result) : () -> Unit {
    override fun invoke() = listener(result)
}

/** Hands a result and the product list to the game's listener; run on the UI thread. */
class ProductsResultRunnable(private val listener: (Result, List<Product>) -> Unit, private val result: Result, private val list: List<Product>) : () -> Unit {
    override fun invoke() = listener(result, list)
}

/** Hands a purchase event to the game's listener; run on the UI thread. */
class PurchaseEventRunnable(
    private val listener: (Result, Product?, PurchaseDetail?) -> Unit,
    private val result: Result,
    private val product: Product?,
    private val purchaseDetail: PurchaseDetail?
) : () -> Unit {
    override fun invoke() = listener(result, product, purchaseDetail)
}

/** Hands the outcome of starting a purchase to the game's listener; run on the UI thread. */
class PurchaseResultRunnable(private val listener: (Result) -> Unit, private val result: Result) : () -> Unit {
    override fun invoke() = listener(result)
}

/** Hands the outcome of a consume to the game's listener; run on the UI thread. */
class ConsumeResultRunnable(private val listener: (Result) -> Unit, private val result: Result) : () -> Unit {
    override fun invoke() = listener(result)
}
