/*
 * Maps a traveller JSON object with mostly Spanish keys into a Traveller carrying identity,
 * document, birth, loyalty, resident, large-family and contact data. Integer flags are turned into
 * booleans and absent numeric ids into -1, so the model gets primitive values, while strings pass
 * through unchanged.
 */
package com.taldero.purchase.parser;

import com.taldero.json.parser.JsonObjectParser;
import com.taldero.purchase.model.DateInfo;
import com.taldero.purchase.model.Traveller;

import org.json.JSONException;
import org.json.JSONObject;

public class TravellerParser extends JsonObjectParser<Traveller> {
	@Override
	public Traveller parse( JSONObject jsonObject ) throws JSONException {
		Integer id = getInteger( jsonObject, "id" );
		String type = getString( jsonObject, "type" );
		String name = getString( jsonObject, "nombre" );
		String surname = getString( jsonObject, "apeliido" );
		String title = getString( jsonObject, "titulo" );
		Integer isHolderCode = getInteger( jsonObject, "is_titular" );
		// The flag is true for any present value other than 0: 1 gives true, -1 also gives true,
		// and 0 or null give false. The same rule holds for is_default_birthdate, residente,
		// familia_numerosa and activo.
		boolean isHolder = isHolderCode != null && !"0".contentEquals( isHolderCode.toString() );
		
		String documentType = getString( jsonObject, "documento_tipo" );
		String documentTypeDesc = getString( jsonObject, "documento_tipo_Desc" );
		String documentNumber = getString( jsonObject, "documento_nro" );
		String documentExpedition = getString( jsonObject, "documento_expedicion" );
		// Unlike the helper calls, org.json's getJSONObject throws JSONException when
		// doc_expedition is absent or not an object, so this key, doc_expiration and birth_date
		// are required for every traveller. Each of these dates is kept twice, as a raw string and
		// as a parsed DateInfo.
		DateInfo documentExpeditionDate = new DateInfoParser().parse( jsonObject.getJSONObject( "doc_expedition" ) );
		String documentExpiration = getString( jsonObject, "documento_caducidad" );
		DateInfo documentExpirationDate = new DateInfoParser().parse( jsonObject.getJSONObject( "doc_expiration" ) );
		Integer documentNationalityId = getInteger( jsonObject, "documento_nacionalidad" );
		
		String birthPlace = getString( jsonObject, "birth_place" );
		// The birth date likewise arrives both as the nacimiento string and as the birth_date
		// object, and both are kept.
		String birthDate = getString( jsonObject, "nacimiento" );
		DateInfo birthDateInfo = new DateInfoParser().parse( jsonObject.getJSONObject( "birth_date" ) );
		Integer isDefaultBirthdateCode = getInteger( jsonObject, "is_default_birthdate" );
		boolean isDefaultBirthdate = isDefaultBirthdateCode != null && !"0".contentEquals( isDefaultBirthdateCode.toString() );
		Integer passengerNationalityId = getInteger( jsonObject, "nacionalidad_pasajero" );
		
		String loyaltyCardNumber = getString( jsonObject, "fidelizacion_numero" );
		String loyaltyCardCompany = getString( jsonObject, "fidelizacion_compania" );
		
		Integer isResidentCode = getInteger( jsonObject, "residente" );
		boolean isResident = isResidentCode != null && !"0".contentEquals( isResidentCode.toString() );
		String residentNumber = getString( jsonObject, "residente_certificado" );
		String residentMunicipality = getString( jsonObject, "residente_municipio" );
		String residentVerificationStateCode = getString( jsonObject, "estado_verificacion_residente_sara" );
		
		Integer isLargeFamilyCode = getInteger( jsonObject, "familia_numerosa" );
		boolean isLargeFamily = isLargeFamilyCode != null && !"0".contentEquals( isLargeFamilyCode.toString() );
		Integer largeFamilyCategoryCode = getInteger( jsonObject, "familia_numerosa_tipo" );
		String largeFamilyCertificateNumber = getString( jsonObject, "familia_numerosa_numero_certificado" );
		String largeFamilyRegionCode = getString( jsonObject, "familia_numerosa_codigo_comunidad_autonoma" );
		
		Integer isActiveCode = getInteger( jsonObject, "activo" );
		boolean isActive = isActiveCode != null && !"0".contentEquals( isActiveCode.toString() );
		Integer age = getInteger( jsonObject, "edad" );
		Integer passengerResidenceCountryId = getInteger( jsonObject, "pais_residencia_pasajero" );
		Integer phoneCountryUaid = getInteger( jsonObject, "pais_phone_geounit_id" );
		String phoneCountryPrefix = getString( jsonObject, "phone_prefix" );
		String phoneNumber = getString( jsonObject, "telefono" );
		String address = getString( jsonObject, "direccion" );
		String city = getString( jsonObject, "localidad" );
		String postalCode = getString( jsonObject, "codigo_postal" );
		String purchaseId = getString( jsonObject, "purchase_id" );
		
		// Each null Integer id, code, age or country becomes -1 here, so a missing edad yields age
		// -1. The long argument list must keep the exact order of the Traveller constructor.
		return new Traveller( ( id == null ) ? -1 : id, type, name, surname, title, isHolder,
				documentType, documentTypeDesc, documentNumber, documentExpedition, documentExpeditionDate,
				documentExpiration, documentExpirationDate, ( documentNationalityId == null ) ? -1 : documentNationalityId,
				birthPlace, birthDate, birthDateInfo, isDefaultBirthdate,
				( passengerNationalityId == null ) ? -1 : passengerNationalityId, loyaltyCardNumber, loyaltyCardCompany, isResident,
				residentNumber, residentMunicipality, residentVerificationStateCode, isLargeFamily,
				( largeFamilyCategoryCode == null ) ? -1 : largeFamilyCategoryCode, largeFamilyCertificateNumber, largeFamilyRegionCode, isActive,
				( age == null ) ? -1 : age, ( passengerResidenceCountryId == null ) ? -1 : passengerResidenceCountryId, ( phoneCountryUaid == null ) ? -1 : phoneCountryUaid,
				phoneCountryPrefix, phoneNumber, address, city, postalCode, purchaseId );
	}
}
