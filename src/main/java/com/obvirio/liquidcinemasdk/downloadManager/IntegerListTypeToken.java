package com.obvirio.liquidcinemasdk.downloadManager;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type token for List<Integer>
 */

final class IntegerListTypeToken extends TypeToken<List<Integer>> {}
