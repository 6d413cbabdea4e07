/*
 * Exposes the AdFactory that supplies the targets for an ad request.
 */
package ads2

interface AdProviderHolder {

  fun getProvider(): AdFactory
}
