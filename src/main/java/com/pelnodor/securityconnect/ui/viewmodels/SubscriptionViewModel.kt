/*
 * Holds the offers shown for a subscription and the id of the offer the user picked. getOffers
 * clears Injector, then loads the offers for the stored uuid on the IO dispatcher and publishes
 * them through listOfferState. selectedIdOffer only records the choice and makes no request.
 */
package com.pelnodor.securityconnect.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelnodor.securityconnect.data.local.shared_manager.SharedManager
import com.pelnodor.securityconnect.data.remote.api.Requester
import com.pelnodor.securityconnect.data.remote.api.dto.offer.Offer
import com.pelnodor.securityconnect.di.Injector
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SubscriptionViewModel @Inject constructor(
  private val injector: Injector,
  private val sharedManager: SharedManager,
  private val requester: Requester,
) : ViewModel() {
  private val _listOfferState = MutableStateFlow<List<Offer>>(emptyList())
  val listOfferState = _listOfferState.asStateFlow()

  /**
   * An empty string means no offer has been selected yet.
   */
  private val _selectedIdOfferState = MutableStateFlow("")
  val selectedIdOfferState = _selectedIdOfferState.asStateFlow()

  fun getOffers() {
    // clear() runs on the caller's thread before the coroutine starts, so it always happens before
    // the offer request.
    injector.clear()
    viewModelScope.launch(Dispatchers.IO) {
      val uuid = sharedManager.getDetails().uuid
      val result = requester.getOffer(uuid)
      _listOfferState.value = result
    }
  }

  fun selectedIdOffer(selectedIdOffer: String) {
    _selectedIdOfferState.value = selectedIdOffer
  }
}
