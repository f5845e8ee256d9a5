/*
 * Builds one Koin bean definition for each screen view model and adds it to the module it is
 * given. Each entry follows the same three steps. It constructs a factory-kind BeanDefinition
 * bound to the module's root scope, inserts it into the module's definition set, and then flags it
 * as a view model. The object is a function from Module to Unit, the same shape as a Koin module
 * declaration, so it can be passed wherever such a declaration is expected. How each view model is
 * built lives in the referenced definition objects; this code only binds each class to one of
 * them.
 */
package com.zenvalor.reaction.di

import com.zenvalor.reaction.ui.boarding.BoardingViewModel
import com.zenvalor.reaction.ui.catchColor.CatchColorViewModel
import com.zenvalor.reaction.ui.changeColorTest.ChangeColorViewModel
import com.zenvalor.reaction.ui.colorCirclesCount.ColorCirclesCountViewModel
import com.zenvalor.reaction.ui.colorTextTest.ColorTextViewModel
import com.zenvalor.reaction.ui.dotsCount.DotsCountViewModel
import com.zenvalor.reaction.ui.equalNumbers.EqualNumberViewModel
import com.zenvalor.reaction.ui.extraCells.ExtraCellsViewModel
import com.zenvalor.reaction.ui.eyeMemory.EyeMemoryViewModel
import com.zenvalor.reaction.ui.fastAiming.AimingViewModel
import com.zenvalor.reaction.ui.fastClick.FastClickViewModel
import com.zenvalor.reaction.ui.figure.FigureViewModel
import com.zenvalor.reaction.ui.findColor.FindColorViewModel
import com.zenvalor.reaction.ui.findNumber.FindNumberViewModel
import com.zenvalor.reaction.ui.logicCircles.CirclesViewModel
import com.zenvalor.reaction.ui.longestLine.LongestLineViewModel
import com.zenvalor.reaction.ui.lotBalls.LotBallsViewModel
import com.zenvalor.reaction.ui.math.MathViewModel
import com.zenvalor.reaction.ui.memory.MemoryViewModel
import com.zenvalor.reaction.ui.menu.MenuViewModel
import com.zenvalor.reaction.ui.movingFigure.MovingFigureViewModel
import com.zenvalor.reaction.ui.numbersOrder.NumbersOrderViewModel
import com.zenvalor.reaction.ui.pVision.PVisionViewModel
import com.zenvalor.reaction.ui.privacyPolicy.PrivacyPolicyViewModel
import com.zenvalor.reaction.ui.result.ResultsViewModel
import com.zenvalor.reaction.ui.results.HistoryViewModel
import com.zenvalor.reaction.ui.sameFigure.SameFiguresViewModel
import com.zenvalor.reaction.ui.schulte.SchulteViewModel
import com.zenvalor.reaction.ui.semafor.SemaforViewModel
import com.zenvalor.reaction.ui.sensation.SensationViewModel
import com.zenvalor.reaction.ui.settings.SettingsViewModel
import com.zenvalor.reaction.ui.shake.ShakeViewModel
import com.zenvalor.reaction.ui.sixDots.SixDotsViewModel
import com.zenvalor.reaction.ui.sound.SoundViewModel
import com.zenvalor.reaction.ui.spatialImagination.SpatialViewModel
import com.zenvalor.reaction.ui.splash.SplashViewModel
import com.zenvalor.reaction.ui.swipe.SwipeViewModel
import com.zenvalor.reaction.ui.tap.TapViewModel
import org.koin.androidx.viewmodel.dsl.setIsViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.module.Module
import org.koin.core.module.addDefinition

// Registers the view model of every screen as a Koin factory definition.
object ViewModelDefinitions : Function1<Module, Unit> {
  /**
   * Each call adds every definition to the given module again. Calling it twice on the same module
   * therefore repeats every key, and addDefinition rejects those duplicates unless the options
   * allow overriding.
   */
  override fun invoke(module: Module): Unit {
    
    // The arguments, in order, are: the root scope qualifier, so the bean resolves from the global
    // Koin context; the primary type, which is the lookup key; no qualifier; the function that
    // builds the instance; Kind.Factory; no secondary types; and the options. With an empty
    // secondary-type list the bean is found only by its exact class, not by ViewModel or any other
    // supertype.
    val findColorDefinition = BeanDefinition(module.rootScope, FindColorViewModel::class, null, FindColorViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
    // addDefinition inserts into the module's set, where equality is by primary type, qualifier
    // and scope qualifier. A second definition for FindColorViewModel with a null qualifier would
    // count as the same entry and be rejected unless overriding is allowed.
    module.definitions.addDefinition(findColorDefinition)
    // The view model flag is stored in the definition's properties, which take no part in its
    // equality. Setting the flag after insertion therefore leaves the set's hashing unchanged.
    findColorDefinition.setIsViewModel()
    
    // makeOptions(false) passes false for the override argument, so each definition may override
    // an earlier one only when the module itself allows overriding. Eager creation at start is not
    // requested, which fits factories that are built on request.
    val findNumberDefinition = BeanDefinition(module.rootScope, FindNumberViewModel::class, null, FindNumberViewModelFactory, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(findNumberDefinition)
    findNumberDefinition.setIsViewModel()
    
    // Kind.Factory means Koin keeps no instance and runs the definition on every request. When a
    // view model is resolved through Koin's Android view model support, keeping one instance
    // across configuration changes is left to the ViewModelStore, which calls the factory only
    // when it holds no instance for that class.
    val settingsDefinition = BeanDefinition(module.rootScope, SettingsViewModel::class, null, SettingsViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(settingsDefinition)
    settingsDefinition.setIsViewModel()
    
    val splashDefinition = BeanDefinition(module.rootScope, SplashViewModel::class, null, SplashViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(splashDefinition)
    splashDefinition.setIsViewModel()
    
    val catchColorDefinition = BeanDefinition(module.rootScope, CatchColorViewModel::class, null, CatchColorViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(catchColorDefinition)
    catchColorDefinition.setIsViewModel()
    
    val changeColorTestDefinition = BeanDefinition(module.rootScope, ChangeColorViewModel::class, null, ChangeColorTestViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(changeColorTestDefinition)
    changeColorTestDefinition.setIsViewModel()
    
    val menuDefinition = BeanDefinition(module.rootScope, MenuViewModel::class, null, MenuViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(menuDefinition)
    menuDefinition.setIsViewModel()
    
    val privacyPolicyDefinition = BeanDefinition(module.rootScope, PrivacyPolicyViewModel::class, null, PrivacyPolicyViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(privacyPolicyDefinition)
    privacyPolicyDefinition.setIsViewModel()
    
    // ResultsViewModel is imported from the ui.result package and built by
    // ResultViewModelDefinition. It is a different class from HistoryViewModel below, so the two
    // keys don't collide despite the near-identical local names.
    val resultDefinition = BeanDefinition(module.rootScope, ResultsViewModel::class, null, ResultViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(resultDefinition)
    resultDefinition.setIsViewModel()
    
    val colorTextTestDefinition = BeanDefinition(module.rootScope, ColorTextViewModel::class, null, ColorTextTestViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(colorTextTestDefinition)
    colorTextTestDefinition.setIsViewModel()
    
    val figureDefinition = BeanDefinition(module.rootScope, FigureViewModel::class, null, FigureViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(figureDefinition)
    figureDefinition.setIsViewModel()
    
    val sensationDefinition = BeanDefinition(module.rootScope, SensationViewModel::class, null, SensationViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(sensationDefinition)
    sensationDefinition.setIsViewModel()
    
    val soundDefinition = BeanDefinition(module.rootScope, SoundViewModel::class, null, SoundViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(soundDefinition)
    soundDefinition.setIsViewModel()
    
    val movingFigureDefinition = BeanDefinition(module.rootScope, MovingFigureViewModel::class, null, MovingFigureViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(movingFigureDefinition)
    movingFigureDefinition.setIsViewModel()
    
    val schulteDefinition = BeanDefinition(module.rootScope, SchulteViewModel::class, null, SchulteViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(schulteDefinition)
    schulteDefinition.setIsViewModel()
    
    val mathDefinition = BeanDefinition(module.rootScope, MathViewModel::class, null, MathViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(mathDefinition)
    mathDefinition.setIsViewModel()
    
    val eyeMemoryDefinition = BeanDefinition(module.rootScope, EyeMemoryViewModel::class, null, EyeMemoryViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(eyeMemoryDefinition)
    eyeMemoryDefinition.setIsViewModel()
    
    // The key is CirclesViewModel, imported from ui.logicCircles. Lookups must name that class;
    // the local name logicCirclesDefinition has no effect on resolution.
    val logicCirclesDefinition = BeanDefinition(module.rootScope, CirclesViewModel::class, null, LogicCirclesViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(logicCirclesDefinition)
    logicCirclesDefinition.setIsViewModel()
    
    val lotBallsDefinition = BeanDefinition(module.rootScope, LotBallsViewModel::class, null, LotBallsViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(lotBallsDefinition)
    lotBallsDefinition.setIsViewModel()
    
    val memoryDefinition = BeanDefinition(module.rootScope, MemoryViewModel::class, null, MemoryViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(memoryDefinition)
    memoryDefinition.setIsViewModel()
    
    // From here on several entries pass objects named with a Factory suffix instead of Definition.
    // Both kinds fill the same definition slot and are handled identically by Koin.
    val swipeDefinition = BeanDefinition(module.rootScope, SwipeViewModel::class, null, SwipeViewModelFactory, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(swipeDefinition)
    swipeDefinition.setIsViewModel()
    
    val extraCellsDefinition = BeanDefinition(module.rootScope, ExtraCellsViewModel::class, null, ExtraCellsViewModelFactory, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(extraCellsDefinition)
    extraCellsDefinition.setIsViewModel()
    
    // HistoryViewModel comes from the ui.results package, yet it is held in resultsDefinition and
    // built by ResultsViewModelFactory. Only the class passed as primary type matters for lookup.
    val resultsDefinition = BeanDefinition(module.rootScope, HistoryViewModel::class, null, ResultsViewModelFactory, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(resultsDefinition)
    resultsDefinition.setIsViewModel()
    
    // The key is AimingViewModel from ui.fastAiming, so callers resolve it by that class name
    // rather than anything containing "FastAiming".
    val fastAimingDefinition = BeanDefinition(module.rootScope, AimingViewModel::class, null, FastAimingViewModelFactory, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(fastAimingDefinition)
    fastAimingDefinition.setIsViewModel()
    
    val pVisionDefinition = BeanDefinition(module.rootScope, PVisionViewModel::class, null, PVisionViewModelFactory, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(pVisionDefinition)
    pVisionDefinition.setIsViewModel()
    
    val longestLineDefinition = BeanDefinition(module.rootScope, LongestLineViewModel::class, null, LongestLineViewModelFactory, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(longestLineDefinition)
    longestLineDefinition.setIsViewModel()
    
    val semaforDefinition = BeanDefinition(module.rootScope, SemaforViewModel::class, null, SemaforViewModelFactory, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(semaforDefinition)
    semaforDefinition.setIsViewModel()
    
    // SpatialViewModel, imported from ui.spatialImagination, is the registered key. The longer
    // SpatialImagination prefix appears only in the local and factory names.
    val spatialImaginationDefinition = BeanDefinition(module.rootScope, SpatialViewModel::class, null, SpatialImaginationViewModelFactory, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(spatialImaginationDefinition)
    spatialImaginationDefinition.setIsViewModel()
    
    val sixDotsDefinition = BeanDefinition(module.rootScope, SixDotsViewModel::class, null, SixDotsViewModelFactory, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(sixDotsDefinition)
    sixDotsDefinition.setIsViewModel()
    
    val tapDefinition = BeanDefinition(module.rootScope, TapViewModel::class, null, TapViewModelFactory, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(tapDefinition)
    tapDefinition.setIsViewModel()
    
    // The registered class is EqualNumberViewModel, singular, while the package and factory names
    // use the plural. A lookup with a differently spelled class would not match this entry.
    val equalNumbersDefinition = BeanDefinition(module.rootScope, EqualNumberViewModel::class, null, EqualNumbersViewModelFactory, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(equalNumbersDefinition)
    equalNumbersDefinition.setIsViewModel()
    
    val dotsCountDefinition = BeanDefinition(module.rootScope, DotsCountViewModel::class, null, DotsCountViewModelFactory, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(dotsCountDefinition)
    dotsCountDefinition.setIsViewModel()
    
    // SameFiguresViewModel, plural, is the key, built by SameFigureViewModelFactory. Keep both
    // spellings as they stand when referring to this entry.
    val sameFigureDefinition = BeanDefinition(module.rootScope, SameFiguresViewModel::class, null, SameFigureViewModelFactory, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(sameFigureDefinition)
    sameFigureDefinition.setIsViewModel()
    
    // The entries from here on return to objects named with a Definition suffix. Their role is
    // unchanged, and the registration order among entries does not affect lookup.
    val colorCirclesCountDefinition = BeanDefinition(module.rootScope, ColorCirclesCountViewModel::class, null, ColorCirclesCountViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(colorCirclesCountDefinition)
    colorCirclesCountDefinition.setIsViewModel()
    
    val fastClickDefinition = BeanDefinition(module.rootScope, FastClickViewModel::class, null, FastClickViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(fastClickDefinition)
    fastClickDefinition.setIsViewModel()
    
    val shakeDefinition = BeanDefinition(module.rootScope, ShakeViewModel::class, null, ShakeViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(shakeDefinition)
    shakeDefinition.setIsViewModel()
    
    val numbersOrderDefinition = BeanDefinition(module.rootScope, NumbersOrderViewModel::class, null, NumbersOrderViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(numbersOrderDefinition)
    numbersOrderDefinition.setIsViewModel()
    
    // This is the last registration. A new screen needs all three steps with a class not already
    // registered here, because a repeated class with no qualifier clashes with the existing entry
    // in the set.
    val boardingDefinition = BeanDefinition(module.rootScope, BoardingViewModel::class, null, BoardingViewModelDefinition, Kind.Factory, emptyList(), module.makeOptions(false))
    module.definitions.addDefinition(boardingDefinition)
    boardingDefinition.setIsViewModel()
  }
}
